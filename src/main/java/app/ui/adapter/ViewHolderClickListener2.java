package app.ui.adapter;

import android.view.View;

/**
 * Reads the holder's position at click time, so it follows moved rows. A detached holder gives
 * RecyclerView.NO_POSITION (-1), which is passed on unchanged.
 */
public class ViewHolderClickListener2 implements View.OnClickListener {
    private final ProductGroupAdapter2 adapter;
    private final ProductGroupAdapter2.ItemViewHolder holder;

    public ViewHolderClickListener2(ProductGroupAdapter2 adapter, ProductGroupAdapter2.ItemViewHolder holder) {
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
