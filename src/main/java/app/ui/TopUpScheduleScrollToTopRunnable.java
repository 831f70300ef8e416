/*
 * When run, it scrolls the top-up schedule fragment's scroll view all the way to the top, reading
 * the view on each run.
 */
package app.ui;

import android.widget.ScrollView;

public class TopUpScheduleScrollToTopRunnable implements Runnable {

    public final TopUpScheduleFragment owner;

    public TopUpScheduleScrollToTopRunnable(TopUpScheduleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TopUpScheduleFragment.getScrollView(owner).fullScroll(ScrollView.FOCUS_UP);
    }
}
