/*
 * Runs on the UI thread to fill the MessageDetailPhotoFragment of a
 * PhotoDetailNotificationListener. A non-empty ArrayList in the first argument is loaded as
 * albums. An empty list shows the no-item view and hides the loading ripple and the edit and
 * all-photo buttons.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.fragments.MessageDetailPhotoFragment;

import io.miltec.vodi.R;

import java.util.ArrayList;

/**
 * A callback to run on UI thread.
 */
public class PhotoListUpdateRunnable implements Runnable {
	public final PhotoDetailNotificationListener host;
	public final Object[] args;

	public PhotoListUpdateRunnable(final PhotoDetailNotificationListener listener, final Object[] pars) {
		host = listener;
		args = pars;
	}

	@Override
	public void run() {
		// Null args, no args or a first argument that is not an ArrayList leave the views
		// unchanged.
		if (args != null && args.length > 0 && args[0] instanceof ArrayList) {
			ArrayList folders = (ArrayList)args[0];

			if (folders != null && folders.size() > 0) {
				MessageDetailPhotoFragment.loadAlbums(host.fragment, folders);
			} else {
				host.fragment.findViewById(R.id.message_menu_photo_no_item_id).setVisibility(View.VISIBLE);
				MessageDetailPhotoFragment.getLoadingRipple(host.fragment).setVisibility(View.GONE);

				// Either button can be null, so each is checked before it is hidden.
				if (MessageDetailPhotoFragment.getEditButton(host.fragment) != null) {
					MessageDetailPhotoFragment.getEditButton(host.fragment).hide();
				}

				if (MessageDetailPhotoFragment.getAllPhotoButton(host.fragment) != null) {
					MessageDetailPhotoFragment.getAllPhotoButton(host.fragment).hide();
				}
			}
		}
	}
}
