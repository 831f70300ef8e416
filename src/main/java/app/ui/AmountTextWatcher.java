/*
 * Updates AmountStepFragment on each text change. Empty input disables the next button and hides
 * the estimate. Any other input enables the button, shows the estimate and fills it with the
 * amount times the fragment's amount limit, grouped and followed by the USD label.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class AmountTextWatcher implements TextWatcher {

    public AmountTextWatcher(AmountStepFragment m) {
        this.owner = m;
    }

    public final AmountStepFragment owner;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (TextUtils.isEmpty(charSequence.toString()) || charSequence.length() <= 0) {
            Utils.setEnabledWithAlpha(AmountStepFragment.getNextButton(owner), false);
            AmountStepFragment.getEstimateLayout(owner).setVisibility(View.GONE);
        } else {
            Utils.setEnabledWithAlpha(AmountStepFragment.getNextButton(owner), true);
            AmountStepFragment.getEstimateLayout(owner).setVisibility(View.VISIBLE);

            // The text is parsed as an integer and multiplied by the limit before the cast to
            // double, so entering 5 with a limit of 20 gives 100.0. Text that is not a plain
            // integer makes parseInt throw NumberFormatException.
            double usd = (double) (Integer.parseInt(charSequence.toString()) * AmountStepFragment.getAmountLimit(owner));
            String usdAmount = Utils.formatGroupedNumber(String.valueOf(usd));

            AmountStepFragment.getEstimatedText(owner)
                    .setText(usdAmount + " " + owner.mBaseActivity.getResources()
                            .getString(R.string.common_usd_str));
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
