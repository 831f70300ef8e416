/*
 * A runnable that, when posted and run, creates the no-connection dialog on the base activity
 * reached through its listener's owner.
 */
package app.ui;

import com.valretia.zippie.utils.Utils;

public class ActivityDismissRunnable implements Runnable {
    public final RequestNotificationListener owner;
    public ActivityDismissRunnable(final RequestNotificationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Utils.createNoConnectionDialog(owner.owner.mBaseActivity);
    }
}
