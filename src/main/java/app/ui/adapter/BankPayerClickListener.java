/*
 * Reports a tap on a bank payer row to the adapter's listener through onSelect. It passes the
 * holder's adapter position read at click time, not the position from binding.
 */
package app.ui.adapter;

import android.view.View;

public class BankPayerClickListener implements View.OnClickListener {
    private final BankViewHolder holder;
    final private BankPayerAdapter adapter;

    public BankPayerClickListener(BankPayerAdapter adapter, BankViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The tap is ignored when the adapter has no listener.
        if (this.adapter.listener != null)
        {
            this.adapter.listener.onSelect(holder.getAdapterPosition());
        }
    }
}
