package app.ui;

import app.notify.NotificationCenter;

import android.os.Bundle;

import java.util.List;

/**
 * Observes notifications for an AlbumSelectFragment and passes updated lists to the fragment's
 * UI-thread runner; API notifications are ignored.
 */
public class NotificationListener implements NotificationCenter.Observer {
    public final AlbumSelectFragment fragment;

    public NotificationListener(AlbumSelectFragment albumSelectFragment) {
        this.fragment = albumSelectFragment;
    }

    @Override
    public void didReceivedNotificationAPI(int eventId, Bundle mBundle, int requestId) {
    }

    @Override
    public void didReceivedNotification(int id, Object... update) {
        // Acts only on LIST_UPDATED when the first argument is a List; any other id or payload is
        // ignored.
        if (id == NotificationCenter.LIST_UPDATED && update != null && update.length > 0 && (update[0] instanceof List)) {
            this.fragment.runOnUIThread(new ContactsUpdateRunnable(this, (List) update[0]));
        }
    }
}
