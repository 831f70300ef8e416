/*
 * Forwards a tap on a value row to the adapter's item-click listener with the holder's current
 * adapter position, ignoring taps while no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class PaymentFieldValueClickListener implements View.OnClickListener {
    public PaymentFieldValueClickListener(PaymentFieldValueAdapter countryAdapter, PaymentFieldValueAdapter.CountryViewHolder holder) {
        this.adapter = countryAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (PaymentFieldValueAdapter.getListenerOf(this.adapter) != null) {
            // The position is read at click time rather than at bind, so it follows the row if
            // items move.
            PaymentFieldValueAdapter.getListenerOf(this.adapter).onItemClick(this.holder.getAdapterPosition());
        }
    }

    public final PaymentFieldValueAdapter adapter;
    public final PaymentFieldValueAdapter.CountryViewHolder holder;

}
