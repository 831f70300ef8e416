/*
 * Runnable that, for the fragment reached through the keyboard listener, focuses the referral
 * input only when confirm is enabled, then enables skip in every case.
 */
package app.ui;

public class FocusEditTextTask implements Runnable {
    public final KeyboardVisibilityListener owner;

    public FocusEditTextTask(KeyboardVisibilityListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ReferralCodeFragment.isConfirmEnabled(owner.chatFragment)) {
            ReferralCodeFragment.getReferralInput(owner.chatFragment).setFocusEditText();
        }
        ReferralCodeFragment.setSkipEnabled(owner.chatFragment, true);
    }

}
