/*
 * A runnable that stores the list through AlbumListFragment.setAlbums on the host's activity field
 * and only then closes the loading dialog.
 */
package app.ui;

import java.util.List;

// Applies the loaded list and dismisses the loading dialog.
public class ListLoadTask implements Runnable {
    public final ListNotificationListener host;
    public final List items;

    public ListLoadTask(ListNotificationListener host, List items) {
        this.host = host;
        this.items = items;
    }

    @Override
    public void run() {
        AlbumListFragment.setAlbums(host.activity, items);
        host.activity.dismissLoadingDialog();
    }
}
