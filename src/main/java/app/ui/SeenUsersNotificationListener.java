/*
 * NotificationCenter3 observer that reloads a SeenReactionsFragment's seen results when
 * MESSAGE_SEEN_USERS_EVENT arrives with a bundle that holds KEY_MESSAGE_SEEN_USERS. The plain
 * notification callback does nothing.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;

import app.notify.NotificationCenter3;

public class SeenUsersNotificationListener implements NotificationCenter3.NotificationObserver {
    public final SeenReactionsFragment fragment;

    public SeenUsersNotificationListener(SeenReactionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didReceivedNotification(int id, Object... param) {
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle param, int requestID) {
        if (id == NotificationCenter3.MESSAGE_SEEN_USERS_EVENT) {
            // Only the key's presence is checked; its value is not passed on to the reload.
            if (param != null && param.containsKey("KEY_MESSAGE_SEEN_USERS")) {
                SeenReactionsFragment.reloadSeenResults(fragment);
            }
        }
    }

    /**
     * Hands the fragment's own UI handler to the notification center.
     */
    @Override
    public Handler getUIHandlerNotificationCenter() {
        return SeenReactionsFragment.getUIHandler(fragment);
    }
}
