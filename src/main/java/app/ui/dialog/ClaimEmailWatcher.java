package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the claim button of a ClaimDialog whenever the email or the code input changes.
 */
public class ClaimEmailWatcher implements TextWatcher {
    public final ClaimDialog dialog;

    public ClaimEmailWatcher(ClaimDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ClaimDialog.refreshButtonState(dialog);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
