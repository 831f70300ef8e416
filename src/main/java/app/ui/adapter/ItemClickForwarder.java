package app.ui.adapter;

import android.view.View;

public class ItemClickForwarder implements View.OnClickListener {
    public final ProductGroupAdapter2 owner;
    public final ProductGroupAdapter2.ItemViewHolder holder;

    public ItemClickForwarder(ProductGroupAdapter2 adapter, ProductGroupAdapter2.ItemViewHolder viewHolder) {
        owner = adapter;
        holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The listener is read when the click happens, so a listener set after binding still
        // receives it.
        ProductGroupAdapter2.OnItemClickListener listener = owner.getListener();
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition());
        }
    }
}
