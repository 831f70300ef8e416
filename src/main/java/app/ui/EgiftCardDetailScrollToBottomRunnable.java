/*
 * Scrolls the card detail fragment's scroll view to the end of its content each time it runs.
 */
package app.ui;

import android.view.View;

public class EgiftCardDetailScrollToBottomRunnable implements Runnable {
    public final EgiftCardDetailFragment fragment;

    public EgiftCardDetailScrollToBottomRunnable(EgiftCardDetailFragment egiftCardDetailFragment) {
        this.fragment = egiftCardDetailFragment;
    }

    @Override
    public void run() {
        // FOCUS_DOWN targets the bottom edge of the content.
        EgiftCardDetailFragment.getScrollView(this.fragment).fullScroll(View.FOCUS_DOWN);
    }
}
