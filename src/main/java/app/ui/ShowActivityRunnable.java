/*
 * Calls animateShow on the base activity, reached through three owner links starting from the
 * given task.
 */
package app.ui;

public class ShowActivityRunnable implements Runnable {

    public final CallLogRefreshTask owner;

    public ShowActivityRunnable(CallLogRefreshTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.mBaseActivity.animateShow();
    }
}
