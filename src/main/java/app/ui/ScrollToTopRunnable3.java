package app.ui;

/**
 * Smoothly scrolls the contact list back to its first item.
 */
public class ScrollToTopRunnable3 implements Runnable {
    public final ContactListFragment4 fragment;

    public ScrollToTopRunnable3(ContactListFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ContactListFragment4.getRecyclerView(fragment).smoothScrollToPosition(0);
    }
}
