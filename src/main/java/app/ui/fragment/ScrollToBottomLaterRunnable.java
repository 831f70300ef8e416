/*
 * Runnable that scrolls the top-up fragment's scroll view to its bottom with
 * fullScroll(FOCUS_DOWN) when it runs.
 */
package app.ui.fragment;

import android.view.View;

public class ScrollToBottomLaterRunnable implements Runnable {
    public final TopUpAmountFragment plan;

    public ScrollToBottomLaterRunnable(TopUpAmountFragment topUpAmountFragment) {
        this.plan = topUpAmountFragment;
    }

    @Override
    public void run() {
        plan.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
