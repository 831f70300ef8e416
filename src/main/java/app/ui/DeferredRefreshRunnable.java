/*
 * Runnable that, when run, refreshes the stickers of the fragment owned by its notification
 * listener.
 */
package app.ui;

public class DeferredRefreshRunnable implements Runnable {
    public final ReceivedNotificationListener owner;
    public DeferredRefreshRunnable(final ReceivedNotificationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        OwnStickerSelectFragment.refreshStickers(owner.owner);
    }
}
