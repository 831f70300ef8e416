package app.ui;

/**
 * Smoothly scrolls the contact list back to its first item.
 */
public class ScrollToTopRunnable3 implements Runnable {
    public final AllContactsFragment fragment;

    public ScrollToTopRunnable3(AllContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AllContactsFragment.getRecyclerView(fragment).smoothScrollToPosition(0);
    }
}
