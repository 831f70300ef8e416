package app.ui;

import android.widget.ScrollView;

/**
 * When run, scrolls the owner's scroll view to its bottom.
 */
public class ScrollToBottomRunnable5 implements Runnable {
    public final TopUpProductFragment owner;

    public ScrollToBottomRunnable5(final TopUpProductFragment model) {
        owner = model;
    }

    @Override
    public void run() {
        TopUpProductFragment.getScrollView(owner).fullScroll(ScrollView.FOCUS_DOWN);
    }
}
