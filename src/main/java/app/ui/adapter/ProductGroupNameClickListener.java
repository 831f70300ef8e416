/*
 * Forwards a row tap to the adapter's OnItemClickListener with the holder's adapter position read
 * at click time, so it reflects moves since bind; with no listener set nothing happens.
 */
package app.ui.adapter;

import android.view.View;

public class ProductGroupNameClickListener implements View.OnClickListener {
    private final ProductGroupNameAdapter adapter;
    private final ProductGroupNameAdapter.ItemViewHolder holder;

    public ProductGroupNameClickListener(ProductGroupNameAdapter adapter, ProductGroupNameAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getListener() != null) {
            adapter.getListener().onItemClick(holder.getAdapterPosition());
        }
    }
}
