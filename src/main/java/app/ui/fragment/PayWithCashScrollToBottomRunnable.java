/*
 * Scrolls the fragment's RecyclerView to its last item at position count minus one, e.g. position
 * 9 for 10 items; the view and its adapter must already be set.
 */
package app.ui.fragment;

import android.support.v7.widget.RecyclerView;

public class PayWithCashScrollToBottomRunnable implements Runnable {
    public final PayWithCashFragment fragment;

    public PayWithCashScrollToBottomRunnable(PayWithCashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RecyclerView recyclerView = this.fragment.recyclerView;
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
    }
}
