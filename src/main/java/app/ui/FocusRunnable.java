/*
 * Runnable that, when run, moves focus to the owning fragment's code input only while its hint is
 * visible, and then always marks the keyboard as visible.
 */
package app.ui;

public class FocusRunnable
        implements Runnable {
    public FocusRunnable(VerifyCodeKeyboardVisibilityListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        if (SignUpVerifyCodeFragment.isHintVisible(this.owner.owner)) {
            SignUpVerifyCodeFragment.getCodeInput(this.owner.owner).requestFocus();
        }
        SignUpVerifyCodeFragment.setKeyboardVisible(this.owner.owner, true);
    }

    public final VerifyCodeKeyboardVisibilityListener owner;
}
