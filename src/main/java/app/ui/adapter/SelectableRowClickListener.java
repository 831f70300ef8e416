/*
 * Passes a tapped brand row's position to the adapter's itemClickListener when one is set. The
 * position is read from the holder at click time, so it reflects moves made after binding.
 */
package app.ui.adapter;

import android.view.View;

public class SelectableRowClickListener implements View.OnClickListener {

    public final BrandCategoryAdapter adapter;
    public final BrandCategoryAdapter.BrandViewHolder holder;

    public SelectableRowClickListener(BrandCategoryAdapter adapter, BrandCategoryAdapter.BrandViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(holder.getAdapterPosition());
        }
    }
}
