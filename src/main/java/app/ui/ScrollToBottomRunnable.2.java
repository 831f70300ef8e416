package app.ui;

import android.widget.ScrollView;

/**
 * Scrolls the owner's scroll view to the bottom.
 */
public class ScrollToBottomRunnable implements Runnable {
    public final SendAmountFragment owner;

    public ScrollToBottomRunnable(SendAmountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // FOCUS_DOWN jumps to the end of the content, not one page down.
        SendAmountFragment.getScrollView(owner).fullScroll(ScrollView.FOCUS_DOWN);
    }
}
