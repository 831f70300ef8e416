/*
 * Relays album-entry notifications to the VideoAlbumSendFragment it was built with. A notification
 * with id albumEntryReceived whose first data item is an AlbumEntry leads to an
 * AlbumSelectRunnable being posted to the host's UI thread.
 */
package app.ui;

import app.notify.NotificationCenter;

import android.os.Bundle;

import com.valretia.zippie.entities.AlbumEntry;

public class AlbumEntryListener implements NotificationCenter.Observer {
    public final VideoAlbumSendFragment albumHost;

    public AlbumEntryListener(final VideoAlbumSendFragment parent) {
        albumHost = parent;
    }

    @Override
    public void didReceivedNotification(final int id, final Object... data) {
        if (id == NotificationCenter.albumEntryReceived && data != null && data.length > 0 && data[0] instanceof AlbumEntry) {
            final AlbumEntry entry = (AlbumEntry) data[0];
            albumHost.runOnUIThread(new AlbumSelectRunnable(this, entry));
        }
    }

    @Override
    public void didReceivedNotificationAPI(final int id, final Bundle data, final int seq) {
    }
}
