package app.ui.adapter;

import android.view.View;

/**
 * Covers the unchecked cast of the history item to String.
 */
@SuppressWarnings("unchecked")
public class SearchHistoryClickListener implements View.OnClickListener {
    /**
     * Parent class
     */
    public final SearchHistoryAdapter outer;
    /**
     * Adapter handler
     */
    public final SearchHistoryAdapter.SearchHistoryViewHolder handler;

    public SearchHistoryClickListener(SearchHistoryAdapter adapter, SearchHistoryAdapter.SearchHistoryViewHolder handle) {
        this.outer = adapter;
        this.handler = handle;
    }

    @Override
    public void onClick(View v) {
        if (SearchHistoryAdapter.getItemClickListener(outer) != null) {
            // Resolved at click time, so the position reflects moves since bind. The history items
            // must be Strings.
            int pos = handler.getAdapterPosition();
            if (pos < 0) {
                return;
            }
            SearchHistoryAdapter.getItemClickListener(outer).onItemSelected(outer.getItems().get(pos));
        }
    }
}
