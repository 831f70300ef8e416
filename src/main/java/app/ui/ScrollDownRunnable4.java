package app.ui;

import android.view.View;

public class ScrollDownRunnable4 implements Runnable {

    public final MoneyTransferSelectPaymentFragment fragment;

    public ScrollDownRunnable4(MoneyTransferSelectPaymentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Jumps the payment fragment's scroll view to its bottom edge.
     */
    @Override
    public void run() {
        MoneyTransferSelectPaymentFragment.getScrollView(fragment).fullScroll(View.FOCUS_DOWN);
    }
}
