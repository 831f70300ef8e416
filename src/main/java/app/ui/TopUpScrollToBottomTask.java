/*
 * When run, it scrolls the top-up fragment's scroll view fully to the bottom, using the fragment's
 * getter.
 */
package app.ui;

import android.widget.ScrollView;

public class TopUpScrollToBottomTask implements Runnable {
    public final TopUpFragment owner;

    public TopUpScrollToBottomTask(TopUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.getScrollView().fullScroll(ScrollView.FOCUS_DOWN);
    }
}
