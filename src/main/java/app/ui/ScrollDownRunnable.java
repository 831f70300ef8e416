/*
 * Scrolls the EGiftAmountFragment's scroll view fully to its bottom each time it runs.
 */
package app.ui;

import android.view.View;

public class ScrollDownRunnable implements Runnable {

    public final EGiftAmountFragment owner;

    public ScrollDownRunnable(EGiftAmountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EGiftAmountFragment.getScrollView(owner).fullScroll(View.FOCUS_DOWN);
    }
}
