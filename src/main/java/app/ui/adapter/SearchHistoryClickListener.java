package app.ui.adapter;

import android.view.View;

public class SearchHistoryClickListener implements View.OnClickListener {
    /**
     * The adapter whose listener gets the tapped history item
     */
    public final SearchHistoryAdapter adapter;
    /**
     * The view holder of the tapped row
     */
    public final SearchHistoryAdapter.SearchHistoryViewHolder holder;

    public SearchHistoryClickListener(SearchHistoryAdapter adapter, SearchHistoryAdapter.SearchHistoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (SearchHistoryAdapter.getItemClickListener(adapter) != null) {
            // Resolved at click time, so the position reflects moves since bind.
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                return;
            }
            SearchHistoryAdapter.getItemClickListener(adapter).onItemSelected(adapter.getItems().get(pos));
        }
    }
}
