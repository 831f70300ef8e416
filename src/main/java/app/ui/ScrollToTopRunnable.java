package app.ui;

public class ScrollToTopRunnable implements Runnable {
    public final ContactListFragment3 owner;

    public ScrollToTopRunnable(final ContactListFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Smoothly scrolls the owner's list to its first item.
        owner.recyclerView.smoothScrollToPosition(0);
    }
}
