/*
 * Reacts to two notification-center events for an AllPhotosFragment. A list of selected photos
 * goes straight to the fragment. A single changed album entry is handed to the fragment's UI
 * thread through AlbumEntryRunnable. API notifications are ignored.
 */
package app.ui;

import app.notify.NotificationCenter;

import android.os.Bundle;

import com.valretia.zippie.entities.AlbumEntry;

import java.util.ArrayList;

public class AlbumNotificationListener implements NotificationCenter.Observer {
    
    public final AllPhotosFragment owner;
    
    public AlbumNotificationListener(AllPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.PHOTOS_SELECTED) {
            if (args != null && args[0] instanceof ArrayList<?>) {
                // Only the list type is checked. Its items are cast to AlbumEntry without a check,
                // so publishers must send AlbumEntry elements.
                AllPhotosFragment.setSelectedPhotos(owner, (ArrayList<AlbumEntry>)args[0]);
            }
        } else if (id == NotificationCenter.ALBUM_ENTRY_CHANGED) {
            if (args != null && args.length > 0 && args[0] instanceof AlbumEntry) {
                final AlbumEntry entry = (AlbumEntry)args[0];
                owner.runOnUIThread(new AlbumEntryRunnable(this, entry));
            }
        }
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle bundle, int requestId) {
    }

}
