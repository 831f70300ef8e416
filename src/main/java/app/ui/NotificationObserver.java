/*
 * Bridges notification-center events to MessageListFragment. Each notification id and its
 * arguments are wrapped in a GroupEventTask and run on the fragment's UI thread. API notifications
 * are received but ignored.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;

import app.notify.NotificationCenter3;

public class NotificationObserver implements NotificationCenter3.NotificationObserver {
    public final MessageListFragment owner;

    public NotificationObserver(MessageListFragment gj1) {
        this.owner = gj1;
    }

    @Override
    public void didReceivedNotification(int paramInt, Object... paramVarArgs) {
        owner.runOnUIThread(new GroupEventTask(this, paramInt, paramVarArgs));
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle bundle, int requestId) {
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        // Supplies the fragment's own handler whenever the notification center asks for a UI
        // handler.
        return MessageListFragment.getHandler(owner);
    }
}
