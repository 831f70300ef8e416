/*
 * When run, fetches the TopUpAmountSheet's scroll view through its accessor and moves it to the
 * bottom using fullScroll(FOCUS_DOWN).
 */
package app.ui.dialog;

import android.view.View;

/**
 * Scroll the scrollable view to the bottom.
 */
class ScrollToBottomRunnable implements Runnable {

    private final TopUpAmountSheet owner;

    ScrollToBottomRunnable(TopUpAmountSheet owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TopUpAmountSheet.getScrollView(owner).fullScroll(View.FOCUS_DOWN);
    }

}
