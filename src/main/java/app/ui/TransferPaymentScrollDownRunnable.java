/*
 * A Runnable that scrolls a payment-selection fragment's scroll view fully down when run, reached
 * through the fragment's static accessor.
 */
package app.ui;

import android.widget.ScrollView;

public class TransferPaymentScrollDownRunnable implements Runnable {

    public final MoneyTransferSelectPaymentFragment owner;

    /**
     * The owner's scroll view is fetched each time run executes, so it must exist by then.
     */
    public TransferPaymentScrollDownRunnable(MoneyTransferSelectPaymentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Scrolls the owner's scroll view to its bottom edge.
        MoneyTransferSelectPaymentFragment.getScrollView(owner).fullScroll(
                ScrollView.FOCUS_DOWN);
    }

}
