/*
 * Click handler for one filter row. It passes the holder and its adapter position, read at click
 * time rather than at bind time, to the adapter's item listener, and does nothing when no listener
 * is set.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.adapters.FilterHorizontalImageAdapter;

public class FilterItemClickListener implements View.OnClickListener
{
    public final FilterHorizontalImageAdapter adapter;
    public final FilterHorizontalImageAdapter.FilterViewHolder holder;

    public FilterItemClickListener(FilterHorizontalImageAdapter adapter, FilterHorizontalImageAdapter.FilterViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.mRecyclerViewItemListener != null) {
            adapter.mRecyclerViewItemListener.onItemClick(holder, holder.getAdapterPosition());
        }
    }
}
