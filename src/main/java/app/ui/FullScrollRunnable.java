/*
 * Runnable that, when run, scrolls the payment fragment's scroll view to its bottom, fetching the
 * view through the fragment's static accessor each time.
 */
package app.ui;

import android.widget.ScrollView;

public class FullScrollRunnable implements Runnable{
    public final MoneyTransferSelectPaymentFragment fragment;

    public FullScrollRunnable(MoneyTransferSelectPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MoneyTransferSelectPaymentFragment.getScrollView(fragment).fullScroll(ScrollView.FOCUS_DOWN);
    }
}
