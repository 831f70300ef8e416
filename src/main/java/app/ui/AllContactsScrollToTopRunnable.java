/*
 * Posted task that smoothly scrolls the given AllContactsFragment's recycler view back to its
 * first position when run.
 */
package app.ui;

public class AllContactsScrollToTopRunnable implements Runnable {
    public final AllContactsFragment fragment;

    public AllContactsScrollToTopRunnable(AllContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AllContactsFragment.getRecyclerView(fragment).smoothScrollToPosition(0);
    }
}
