/*
 * Runnable holding its payment fragment in owner; when run it scrolls that fragment's scroll view
 * fully downward through fullScroll with FOCUS_DOWN.
 */
package app.ui;

import android.view.View;

public class MoneyTransferPaymentScrollToBottomRunnable implements Runnable {
    public final MoneyTransferSelectPaymentFragment owner;

    public MoneyTransferPaymentScrollToBottomRunnable(MoneyTransferSelectPaymentFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        MoneyTransferSelectPaymentFragment.getScrollView(owner).fullScroll(View.FOCUS_DOWN);
    }
}
