/*
 * Focus listener for the referral code screen. When the field gains focus while skip is enabled,
 * it enables confirm and scrolls the view to its end. Losing focus does nothing.
 */
package app.ui;

import android.view.View;

public class FocusMoveToEndListener implements View.OnFocusChangeListener {
    public final ReferralCodeFragment owner;

    public FocusMoveToEndListener(final ReferralCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus && ReferralCodeFragment.isSkipEnabled(owner)) {
            ReferralCodeFragment.setConfirmEnabled(owner, true);
            ReferralCodeFragment.getScrollView(owner).moveToEnd();
        }
    }
}
