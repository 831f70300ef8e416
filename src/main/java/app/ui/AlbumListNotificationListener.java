/*
 * Watches notification-center events on behalf of a video album list fragment. Only event
 * EVENT_ID_23 is acted on, and only when its first argument is a List. That list is wrapped in a
 * ListUpdateTask and handed to the fragment's runOnUIThread; API notifications are ignored.
 */
package app.ui;

import app.notify.NotificationCenter;

import android.os.Bundle;

import java.util.List;

public class AlbumListNotificationListener implements NotificationCenter.Observer {
    public final VideoAlbumListFragment listOwner;

    public AlbumListNotificationListener(VideoAlbumListFragment albumListFragment2) {
        this.listOwner = albumListFragment2;
    }

    @Override
    public void didReceivedNotification(int eventId, Object... outObjectArguments) {
        // Null and length are checked before indexing, so an event with no arguments is dropped
        // instead of throwing.
        if (eventId == NotificationCenter.EVENT_ID_23 && outObjectArguments != null && outObjectArguments.length > 0 && (outObjectArguments[0] instanceof List)) {
            this.listOwner.runOnUIThread(new ListUpdateTask(this, (List) outObjectArguments[0]));
        }
    }

    @Override
    public void didReceivedNotificationAPI(int accountEventType, Bundle outBundle, int requestId) {
    }
}
