/*
 * Runnable that, when run, refreshes the pages of the sticker screen held by the given notifier.
 */
package app.ui;

public class DelayedRefreshRunnable implements Runnable {

    public final StickerCategoryNotifier holder;

    public DelayedRefreshRunnable(StickerCategoryNotifier holder1){

        this.holder = holder1;

    }

    @Override
    public void run() {

        OwnStickerMoreFragment.refreshPagesFor(holder.screen);

    }

}
