/*
 * Turns a click on a brand product row into an item click on the adapter's listener, with the
 * index shifted past the header.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HolderClickListener implements View.OnClickListener {
    public final BrandProductAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public HolderClickListener(BrandProductAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Example: adapter position 3 reports index 2.
        if (adapter.getListener() != null) {
            // first row is a header
            adapter.getListener().onItemClick(holder.getAdapterPosition() - 1);
        }
    }
}
