/*
 * Runnable that scrolls the payment fragment's scroll view to its bottom by calling fullScroll
 * with FOCUS_DOWN on the view returned by getScrollView.
 */
package app.ui;

import android.view.View;

public class MoneyTransferPaymentScrollDownRunnable implements Runnable {

    public final MoneyTransferSelectPaymentFragment fragment;

    public MoneyTransferPaymentScrollDownRunnable(MoneyTransferSelectPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MoneyTransferSelectPaymentFragment.getScrollView(fragment).fullScroll(View.FOCUS_DOWN);
    }
}
