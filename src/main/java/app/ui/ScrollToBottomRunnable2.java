package app.ui;

import android.view.View;

/**
 * Scrolls the promotion screen's scroll view to the bottom.
 */
public class ScrollToBottomRunnable2 implements Runnable {
    public final PromotionFragment owner;

    public ScrollToBottomRunnable2(PromotionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PromotionFragment.getScrollView(owner).fullScroll(View.FOCUS_DOWN);
    }
}
