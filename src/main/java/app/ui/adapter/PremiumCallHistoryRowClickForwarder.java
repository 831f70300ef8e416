/*
 * Click listener that reports a history row's current adapter position to the adapter's registered
 * listener through getListener(), and does nothing while none is set, like the adapter's nested
 * forwarder.
 */
package app.ui.adapter;

import android.view.View;

public class PremiumCallHistoryRowClickForwarder implements View.OnClickListener 
{
    public final PremiumCallHistoryAdapter adapter;
    public final PremiumCallHistoryAdapter.PaymentHistoryViewHolder holder;

    public PremiumCallHistoryRowClickForwarder(PremiumCallHistoryAdapter adapter, PremiumCallHistoryAdapter.PaymentHistoryViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) 
    {
        if (adapter.getListener() != null) 
        {
            adapter.getListener().onItemClick(holder.getAdapterPosition());
        }
    }
}
