/*
 * Forwards a product-group row tap to the adapter's item listener as the holder's current
 * position.
 */
package app.ui.adapter;

import android.view.View;

public class ItemClickForwarder implements View.OnClickListener {
    public final ProductGroupNameAdapter owner;
    public final ProductGroupNameAdapter.ItemViewHolder holder;

    public ItemClickForwarder(ProductGroupNameAdapter adapter, ProductGroupNameAdapter.ItemViewHolder viewHolder) {
        owner = adapter;
        holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The listener is fetched at click time, so one set after binding still gets the tap; a
        // position of -1 is passed on as is.
        ProductGroupNameAdapter.OnItemClickListener listener = owner.getListener();
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition());
        }
    }
}
