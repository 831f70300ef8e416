/*
 * Runnable that hands a list of albums to the listener's fragment for display and then dismisses
 * that fragment's loading dialog.
 */
package app.ui;

import java.util.List;

public class ContactsUpdateRunnable implements Runnable {
    public final List albums;
    public final NotificationListener listener;

    public ContactsUpdateRunnable(NotificationListener notificationListener, List list) {
        this.listener = notificationListener;
        this.albums = list;
    }

    @Override
    public void run() {
        AlbumSelectFragment.invokeDisplayAlbums(this.listener.fragment, this.albums);
        this.listener.fragment.dismissLoadingDialog();
    }
}
