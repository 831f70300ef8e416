/*
 * Runnable that, when run, calls animateShow on the base activity of the callback's owner.
 */
package app.ui;

public class AnimateShowRunnable implements Runnable {
    public final ContactListCallback callback;

    public AnimateShowRunnable(ContactListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.owner.mBaseActivity.animateShow();
    }
}
