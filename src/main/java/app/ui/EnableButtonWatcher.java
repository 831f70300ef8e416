/*
 * Text watcher that enables the owner fragment's next button through an alpha-aware helper
 * whenever the watched field holds any text, and disables it once the field is empty; only
 * afterTextChanged does any work.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valretia.zippie.utils.Utils;

public class EnableButtonWatcher implements TextWatcher{
    public final VdxClaimStep1Fragment owner;

    public EnableButtonWatcher(final VdxClaimStep1Fragment fragment_) {
        owner = fragment_;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any character counts as text here, so a field holding only a space still enables the
        // button.
        if ((!TextUtils.isEmpty(s.toString())) && (s.length() > 0)) {
            Utils.setEnabledWithAlpha(VdxClaimStep1Fragment.getNextButton(owner), true);
        } else {
            Utils.setEnabledWithAlpha(VdxClaimStep1Fragment.getNextButton(owner), false);
        }
    }
}
