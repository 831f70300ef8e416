/*
 * Observes NotificationCenter events for an AlbumListFragment. For EVENT_ID_24 with a List as the
 * first argument, it posts a ListLoadTask holding that list to the fragment's UI thread.
 */
package app.ui;

import app.notify.NotificationCenter;

import android.os.Bundle;

import java.util.List;

/**
 * An observer that hands a received list to {@link AlbumListFragment} on the UI thread.
 */
public class ListNotificationListener implements NotificationCenter.Observer {
	public final AlbumListFragment activity;

	public ListNotificationListener(AlbumListFragment fragment) {
		activity = fragment;
	}

	@Override
	public void didReceivedNotification(int id, Object... args) {
		// Other ids, empty arguments or a non-list first argument are dropped without effect.
		if (id == NotificationCenter.EVENT_ID_24) {
			if (args != null && args.length > 0) {
				if (args[0] instanceof List<?>) {
					List imageFiles = (List)args[0];

					activity.runOnUIThread(new ListLoadTask(this, imageFiles));
				}
			}
		}
	}

	@Override
	public void didReceivedNotificationAPI(int id, Bundle args, int requestToken) {

	}
}
