/*
 * Adapter click callback that ignores the clicked view and passes only the adapter position to the
 * payment history screen, which opens that item's detail.
 */
package app.ui;

import android.view.View;

import app.ui.adapter.PaymentHistoryAdapter;

/**
 * Forwards list item clicks to the host screen.
 */
public class PaymentItemClickListener implements PaymentHistoryAdapter.OnItemClickListener {
    public final TopMenuSlidingPaymentHistoryFragment screen;

    public PaymentItemClickListener(TopMenuSlidingPaymentHistoryFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(View view, int position) {
        screen.openItemDetail(position);
    }
}
