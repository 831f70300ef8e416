/*
 * Runnable that scrolls the top-up fragment's scroll view fully down, acting on whatever
 * scrollView holds when it runs.
 */
package app.ui.fragment;

import android.view.View;

// Scrolls the fragment's scroll view to the bottom
public class ScrollToBottomDelayedRunnable implements Runnable {
    public final TopUpAmountFragment plan;

    public ScrollToBottomDelayedRunnable(TopUpAmountFragment topUpAmountFragment) {
        this.plan = topUpAmountFragment;
    }

    @Override
    public void run() {
        plan.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
