/*
 * When the verification field gains focus and auto requests are allowed, it marks the fragment's
 * timer to restart and scrolls its scroll view to the end; losing focus does nothing.
 */
package app.ui;

import android.view.View;

public class EditTextFocusListener implements View.OnFocusChangeListener {

    public final VerificationFragment owner;

    public EditTextFocusListener(VerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        if (isFocus) {
            if (VerificationFragment.getAllowAutoRequest(owner)) {
                VerificationFragment.setRestartTimer(owner, true);
                VerificationFragment.getScrollView(owner).moveToEnd();
            }
        }
    }
}
