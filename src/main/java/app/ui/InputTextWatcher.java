/*
 * Keeps a product step screen's next button and fee estimate in step with an input field. On every
 * text change, empty text disables the button (Utils changes its alpha as well) and hides the fee
 * layout. Any other text enables the button and shows the layout.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class InputTextWatcher implements TextWatcher {
    public final ProductStepFragment fragment;

    public InputTextWatcher(ProductStepFragment productStepFragment) {
        this.fragment = productStepFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing a first character enables the button, and deleting the last one disables it
        // again.
        if (TextUtils.isEmpty(s.toString()) || s.length() <= 0) {
            Utils.setEnabledWithAlpha(ProductStepFragment.getNextButton(this.fragment), false);
            ProductStepFragment.getEstimateFeeLayout(this.fragment).setVisibility(View.GONE);
            return;
        }
        Utils.setEnabledWithAlpha(ProductStepFragment.getNextButton(this.fragment), true);
        ProductStepFragment.getEstimateFeeLayout(this.fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
