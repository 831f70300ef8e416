package app.ui;

public class ScrollToTopRunnable2 implements Runnable {
    public final MessageListFragment fragment;

    public ScrollToTopRunnable2(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Smoothly scrolls the message list back to the first item.
     */
    @Override
    public void run() {
        fragment.getRecyclerView().smoothScrollToPosition(0);
    }
}
