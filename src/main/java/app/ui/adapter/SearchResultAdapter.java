/*
 * Lists web search results as rows of title, URL and description; setItems replaces the whole list
 * and redraws every row. Each bound row gets a HistoryItemClickListener built from this adapter
 * and its SearchItem, and the OnResultClickListener set here is held for retrieval through
 * getListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.views.VodiTextView;

import app.feature.messaging.search.SearchItem;

import io.miltec.vodi.R;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SearchItem> items;
    private Context context;

    /**
     * Callback type for a tapped result; within this class it is only stored and returned, never
     * invoked.
     */
    public interface OnResultClickListener {

        void onResultClick(SearchItem item);

    }

    private OnResultClickListener listener;

    public SearchResultAdapter(Context context, List<SearchItem> items) {
        this.context = context;
        this.items = items;
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {

        VodiTextView titleView;
        VodiTextView linkView;
        VodiTextView contentView;
        LinearLayout container;

        public ResultViewHolder(View view, int position) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.wish_list_search_item_row_id);
            titleView = (VodiTextView) view.findViewById(R.id.wish_list_search_title_id);
            linkView = (VodiTextView) view.findViewById(R.id.wish_list_search_link_id);
            contentView = (VodiTextView) view.findViewById(R.id.wish_list_search_content_id);
        }

    }

    /**
     * Bounds-checked lookup: null for a null list or a position outside 0..size-1, otherwise the
     * SearchItem typed as Object, so callers cast it as onBindViewHolder does.
     */
    public Object getItem(int position) {
        if(items == null)
           return null;
        if((position < 0) || (position >= items.size())) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds ResultViewHolder, so this check passes for every row
        // this adapter creates.
        if(holder  instanceof ResultViewHolder) {
            ResultViewHolder vHolder = (ResultViewHolder) holder;
            SearchItem item = (SearchItem)getItem(position);
            vHolder.titleView.setText(item.getTitle());
            vHolder.linkView.setText(item.getUrl());
            vHolder.contentView.setText(item.getDescription());
            // A fresh listener on each bind captures the item now at this position, so a recycled
            // row never reports the item it showed before.
            vHolder.container.setOnClickListener(new HistoryItemClickListener(this, item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wish_list_item_search_lay, parent, false);
        return new ResultViewHolder(view, viewType);
    }

    /**
     * Swaps in the new list by reference and redraws all rows, since no per-item change events are
     * sent.
     */
    public void setItems(List<SearchItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public OnResultClickListener getListener() {
        return listener;
    }

    public void setListener(OnResultClickListener listener) {
        this.listener = listener;
    }
}
