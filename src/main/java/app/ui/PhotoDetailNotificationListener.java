/*
 * Passes PHOTOS_UPDATED and its arguments to a PhotoListUpdateRunnable run on the UI thread of the
 * photo fragment's parent. API notifications are ignored.
 */
package app.ui;

import app.notify.NotificationCenter;

import android.os.Bundle;

import com.valretia.zippie.fragments.MessageDetailPhotoFragment;

public class PhotoDetailNotificationListener implements NotificationCenter.Observer {
    public final MessageDetailPhotoFragment fragment;

    public PhotoDetailNotificationListener(MessageDetailPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.PHOTOS_UPDATED) {
            Runnable runnable = new PhotoListUpdateRunnable(this, args);

            // With no parent fragment there is no UI thread to post to, so the update is dropped.
            if (MessageDetailPhotoFragment.getParentFragment(fragment) != null)
                MessageDetailPhotoFragment.getParentFragment(fragment).runOnUIThread(runnable);
        }
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle bundle, int i) {
    }
}
