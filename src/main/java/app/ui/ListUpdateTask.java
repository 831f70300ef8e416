/*
 * Runnable that hands the given list to the video album fragment reached through host.listOwner,
 * then dismisses that fragment's loading dialog.
 */
package app.ui;

import java.util.List;

public class ListUpdateTask implements Runnable {

    public final AlbumListNotificationListener host;
    public final List list;

    public ListUpdateTask(AlbumListNotificationListener host, List list) {
        this.host = host;
        this.list = list;
    }

    @Override
    public void run() {
        VideoAlbumListFragment.setAlbumListFor(host.listOwner, list);
        host.listOwner.dismissLoadingDialog();
    }
}
