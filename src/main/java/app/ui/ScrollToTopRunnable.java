/*
 * Runnable that smoothly scrolls the contacts list back to its first position.
 */
package app.ui;

public class ScrollToTopRunnable implements Runnable {
    public final AppUserContactsFragment owner;

    public ScrollToTopRunnable(final AppUserContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.recyclerView.smoothScrollToPosition(0);
    }
}
