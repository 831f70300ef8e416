/*
 * Marks each photo in the album that the host already holds as selected, then hands the album to
 * VideoAlbumSendFragment.applyAlbum and closes the host's loading dialog.
 */
package app.ui;

import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.PhotoEntry;

public class AlbumSelectRunnable implements Runnable {

	public final AlbumEntryListener owner;
	public final AlbumEntry album;

	public AlbumSelectRunnable(AlbumEntryListener owner, AlbumEntry album) {
		this.owner = owner;
		this.album = album;
	}

	@Override
	public void run() {

		if (album != null && album.getPhotos() != null) {
			for (PhotoEntry photo : album.getPhotos()) {
				if (owner.albumHost.containsPhoto(photo)) {
					photo.setSelect(true);
				}
			}
		}

		// This runs even when the album or its photo list is null; only the marking loop is
		// skipped.
		VideoAlbumSendFragment.applyAlbum(owner.albumHost, album);
		owner.albumHost.dismissLoadingDialog();
	}
}
