package app.ui;

import android.view.View;

/**
 * Scrolls the promotion screen's scroll view to the bottom.
 */
public class PromotionScrollToBottomRunnable implements Runnable {
    public final PromotionFragment owner;

    public PromotionScrollToBottomRunnable(PromotionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PromotionFragment.getScrollView(owner).fullScroll(View.FOCUS_DOWN);
    }
}
