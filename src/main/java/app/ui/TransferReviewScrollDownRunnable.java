/*
 * Scrolls the given review-before-submit fragment's scroll view all the way down when run,
 * fetching the view through the fragment's static accessor each time.
 */
package app.ui;

import android.widget.ScrollView;

public class TransferReviewScrollDownRunnable implements Runnable {
    public final MoneyTransferReviewBeforeSubmitFragment target;

    public TransferReviewScrollDownRunnable(MoneyTransferReviewBeforeSubmitFragment target) {
        this.target = target;
    }

    @Override
    public void run() {
        MoneyTransferReviewBeforeSubmitFragment.getScrollView(target).fullScroll(ScrollView.FOCUS_DOWN);
    }
}
