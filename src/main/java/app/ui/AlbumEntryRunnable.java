/*
 * Task that passes its album entry to AllPhotosFragment.refreshAlbum for the listener's owner,
 * then dismisses that owner's loading dialog, so the dialog closes only after the refresh call
 * returns.
 */
package app.ui;

import com.valretia.zippie.entities.AlbumEntry;

public class AlbumEntryRunnable implements Runnable {
    public final AlbumNotificationListener owner;
    public final AlbumEntry entry;

    @Override
    public void run() {
        AllPhotosFragment.refreshAlbum(owner.owner, entry);
        owner.owner.dismissLoadingDialog();
    }

    public AlbumEntryRunnable(AlbumNotificationListener albumnotificationlistener, AlbumEntry albumentry) {
        super();
        owner = albumnotificationlistener;
        entry = albumentry;
    }
}
