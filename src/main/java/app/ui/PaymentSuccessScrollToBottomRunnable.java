/*
 * Scrolls the given scroll view to its bottom when run; fullScroll with FOCUS_DOWN also moves
 * focus to the bottom view if one can take it.
 */
package app.ui;

import android.widget.ScrollView;

public class PaymentSuccessScrollToBottomRunnable implements Runnable {

    public final OrderPaymentSuccessFragment owner;
    public final ScrollView scrollView;

    public PaymentSuccessScrollToBottomRunnable(OrderPaymentSuccessFragment owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

}
