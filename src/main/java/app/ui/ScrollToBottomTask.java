/*
 * Runnable that scrolls the owning fragment's scroll view to its bottom and moves focus to the
 * bottommost view in the new visible area.
 */
package app.ui;

import android.view.View;

public class ScrollToBottomTask implements Runnable {
    public final SendAmountFragment owner;

    public ScrollToBottomTask(SendAmountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Scrolls to the bottom edge.
        SendAmountFragment.getScrollView(this.owner).fullScroll(View.FOCUS_DOWN);
    }

}
