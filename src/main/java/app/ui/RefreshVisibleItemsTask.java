/*
 * Refreshes the message rows now on screen. When animate is true it rebinds each visible child
 * view directly; otherwise it notifies the adapter that the visible range changed.
 */
package app.ui;

import android.view.View;

public class RefreshVisibleItemsTask implements Runnable {
    public final MessageDetailFragment fragment;
    public final boolean animate;

    public RefreshVisibleItemsTask(MessageDetailFragment messageFragment, boolean animateItems) {
        fragment = messageFragment;
        animate = animateItems;
    }

    @Override
    public void run() {
        // Does nothing until both the recycler view and the message adapter exist.
        if (MessageDetailFragment.getRecyclerView(fragment) == null || MessageDetailFragment.getMessageAdapter(fragment) == null) return;

        int childCount = MessageDetailFragment.getRecyclerView(fragment).getChildCount();
        // Runs only when a first visible item exists and the visible rows fit inside the adapter.
        // Example: a first position of 95 with 6 children needs at least 101 items.
        if (MessageDetailFragment.getLayoutManager(fragment).findFirstVisibleItemPosition() + childCount <= MessageDetailFragment.getMessageAdapter(fragment).getItemCount() && MessageDetailFragment.getLayoutManager(fragment).findFirstVisibleItemPosition() != -1) {
            try {
                if (animate) {
                    for (int i = 0; i < childCount; i++) {
                        View child = MessageDetailFragment.getRecyclerView(fragment).getChildAt(i);
                        // Child i is paired with adapter position first + i.
                        final int adapterIndex = MessageDetailFragment.getLayoutManager(fragment).findFirstVisibleItemPosition() + i;
                        MessageDetailFragment.getMessageAdapter(fragment).updateItemView(adapterIndex, child);
                        child.requestLayout();
                        child.invalidate();
                    }
                } else {
                    int begin = MessageDetailFragment.getLayoutManager(fragment).findFirstVisibleItemPosition();
                    int end = MessageDetailFragment.getLayoutManager(fragment).findLastVisibleItemPosition();
                    // The range is inclusive. Example: first 3 and last 7 notify 7 - 3 + 1 = 5
                    // items.
                    MessageDetailFragment.getMessageAdapter(fragment).notifyItemRangeChanged(begin, end - begin + 1);
                }
            } catch (Exception e) {
                // Errors during the refresh are printed and not rethrown.
                e.printStackTrace();
            }
        }
    }
}
