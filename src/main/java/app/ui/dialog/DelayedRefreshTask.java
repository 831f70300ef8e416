/*
 * Runnable built by an AmountNotificationObserver. When its action equals
 * NotificationCenter.CLOSE_DIALOG it dismisses the observer's host dialog through the host's
 * activity; any other action does nothing. The activity is checked at run time because the
 * fragment may already be detached by then.
 */
package app.ui.dialog;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import app.notify.NotificationCenter;

public class DelayedRefreshTask implements Runnable {
    public final AmountNotificationObserver owner;
    public final int action;
    
    public DelayedRefreshTask(AmountNotificationObserver observer, int action) {
        this.owner = observer;
        this.action =action;
    }
    
    @Override
    public void run() {
        if (action == NotificationCenter.CLOSE_DIALOG) {
            if (owner.host.getActivity() != null) {
                owner.host.hideFromActivity((BaseActivityWithApplication) owner.host.getActivity());
            }
        }
    }
}
