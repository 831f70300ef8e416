/*
 * Runnable that smoothly scrolls the fragment's recycler view back to its first item.
 */
package app.ui;

public class MessageListScrollToTopRunnable implements Runnable {
    public final MessageListFragment fragment;

    public MessageListScrollToTopRunnable(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getRecyclerView().smoothScrollToPosition(0);
    }
}
