/*
 * Observes sticker-list notifications and stores a non-empty received list on the fragment. When
 * the fragment is still active, it also schedules a ReloadTask on the fragment's UI thread.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import app.notify.NotificationCenter3;
import app.util.FragmentUtils;

/**
 * Passes a received list to the fragment and reloads it on the UI thread.
 */
public class ResultNotificationListener implements NotificationCenter3.NotificationObserver {
    public final OwnStickerCameraFragment activity;

    public ResultNotificationListener(OwnStickerCameraFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void didReceivedNotification(int notificationId, Object... args) {
        // Other ids and calls without arguments are ignored; the list must be the first argument.
        if (notificationId == NotificationCenter3.STICKER_LIST_UPDATED && args != null && args.length > 0) {
            List stickers = (List) args[0];

            if (stickers != null && stickers.size() > 0) {
                // update cached list on the fragment
                ArrayList updated = (ArrayList) stickers;
                OwnStickerCameraFragment.setStickerList(activity, updated);

                // The list is stored even when the fragment is inactive; only the reload is
                // skipped.
                if (FragmentUtils.isFragmentActive(activity)) {
                    activity.runOnUIThread(new ReloadTask(this));
                }
            }
        }
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        // Notifications are delivered through the fragment's own UI handler.
        return OwnStickerCameraFragment.getUiHandler(activity);
    }

    @Override
    public void didReceivedNotificationAPI(int notificationId, Bundle bundle, int i) {
    }
}
