/*
 * When run, it scrolls the top-up product fragment's scroll view all the way to the bottom,
 * reading the view from the fragment each time.
 */
package app.ui;

import android.widget.ScrollView;

public class TopUpProductScrollToBottomRunnable implements Runnable {
    public final TopUpProductFragment owner;

    public TopUpProductScrollToBottomRunnable(final TopUpProductFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        TopUpProductFragment.getScrollView(owner).fullScroll(ScrollView.FOCUS_DOWN);
    }
}
