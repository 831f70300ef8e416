/*
 * Observer that passes notifications to the send-money dialog. Every notification, whatever its
 * id, schedules a DelayedRefreshTask on the dialog's UI thread. The notification center is given
 * the dialog's handler.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.os.Handler;

import app.notify.NotificationCenter3;

public class AmountNotificationObserver implements NotificationCenter3.NotificationObserver {
    public final SendMoneyDialog host;

    public AmountNotificationObserver(SendMoneyDialog host) {
        this.host = host;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // The arguments are dropped; only the id reaches the task.
        host.runOnUiThread(new DelayedRefreshTask(this, id));
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle data, int tag) {
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        return host.handler;
    }
}
