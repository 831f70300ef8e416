package app.ui;

import android.widget.ScrollView;

public class ScrollDownRunnable2 implements Runnable {
    public final MoneyTransferReviewFragment2 target;

    public ScrollDownRunnable2(MoneyTransferReviewFragment2 target) {
        this.target = target;
    }

    @Override
    public void run() {
        // fullScroll with FOCUS_DOWN scrolls to the end of the review's scroll view.
        MoneyTransferReviewFragment2.getScrollView(target).fullScroll(ScrollView.FOCUS_DOWN);
    }
}
