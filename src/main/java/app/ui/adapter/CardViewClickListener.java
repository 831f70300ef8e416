/*
 * Reports a click on a payment history row to the adapter's item click listener, if one is set.
 */
package app.ui.adapter;

import android.view.View;

public class CardViewClickListener implements View.OnClickListener {
    public final PaymentHistoryAdapter.PaymentHistoryViewHolder holder;
    public final PaymentHistoryAdapter adapter;

    public CardViewClickListener(PaymentHistoryAdapter.PaymentHistoryViewHolder holder , PaymentHistoryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getItemClickListener() != null) {
            // The position is read from the holder at click time, so it follows the holder when it
            // is recycled.
            adapter.getItemClickListener().onItemClick(v, holder.getPosition());
        }
    }
}
