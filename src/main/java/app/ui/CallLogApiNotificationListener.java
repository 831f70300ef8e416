/*
 * Handles API replies for CallLogFragment: the third argument serves as a request id and is
 * removed from the fragment's request map when positive, and only then does an EVENT_ID_12 reply
 * run CallLogRefreshTask on the UI thread with the extras.
 */
package app.ui;

import app.client.base.ui.CallLogFragment;

import app.notify.NotificationCenter;

import android.os.Bundle;

public class CallLogApiNotificationListener implements NotificationCenter.Observer {
    
    public final CallLogFragment owner;
    
    public CallLogApiNotificationListener(CallLogFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void didReceivedNotification(int id, Object... args) { }
    
    @Override
    public void didReceivedNotificationAPI(int id, Bundle extra, int error) {
        if (error > 0 && CallLogFragment.getRequestHashMap(owner) != null) {
            CallLogFragment.getRequestHashMap(owner).remove(Integer.valueOf(error));
            if (id == NotificationCenter.EVENT_ID_12) {
                owner.runOnUIThread(new CallLogRefreshTask(this, extra));
            }
        }
    }
}
