package app.ui.adapter;

import android.view.View;

public class ItemClickForwarder implements View.OnClickListener {
    public final ItemListAdapter owner;
    public final ItemListAdapter.ItemHolder holder;

    public ItemClickForwarder(ItemListAdapter adapter, ItemListAdapter.ItemHolder viewHolder) {
        owner = adapter;
        holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The listener is read when the click happens, so a listener set after binding still
        // receives it.
        ItemListAdapter.OnItemClickListener listener = owner.listener;
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition());
        }
    }
}
