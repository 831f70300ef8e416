package app.ui;

import android.widget.ScrollView;

/**
 * When run, scrolls the owner fragment's ScrollView back to its top.
 */
public class ScrollToTopRunnable5 implements Runnable {

    public final TopUpScheduleFragment owner;

    public ScrollToTopRunnable5(TopUpScheduleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TopUpScheduleFragment.getScrollView(owner).fullScroll(ScrollView.FOCUS_UP);
    }
}
