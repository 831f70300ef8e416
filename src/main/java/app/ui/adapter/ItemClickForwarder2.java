package app.ui.adapter;

import android.view.View;

public class ItemClickForwarder2 implements View.OnClickListener 
{
    public final PaymentHistoryAdapter3 adapter;
    public final PaymentHistoryAdapter3.PaymentHistoryViewHolder holder;

    public ItemClickForwarder2(PaymentHistoryAdapter3 adapter, PaymentHistoryAdapter3.PaymentHistoryViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * The position is read at click time, so it follows item moves. It is RecyclerView.NO_POSITION
     * (-1) once the holder has left the list.
     */
    @Override
    public void onClick(View view) 
    {
        if (adapter.getListener() != null) 
        {
            adapter.getListener().onItemClick(holder.getAdapterPosition());
        }
    }
}
