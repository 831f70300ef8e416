/*
 * Lists search-history strings in a RecyclerView, one text row each. Each non-empty string is
 * passed through Utils.capitalizeWords2, and the text view gets a SearchHistoryClickListener built
 * from this adapter and the holder. Replacing the list through setItems rebinds every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder> {

    /**
     * Null until setItemClickListener; the static getItemClickListener(adapter) reads it.
     */
    public SearchHistoryListener itemClickListener;

    public interface SearchHistoryListener {
        public void onItemSelected(String item);
    }

    public List<String> items;

    /**
     * The context argument is not stored; only the list is kept.
     */
    public SearchHistoryAdapter(Context context, List<String> items) {
        this.items = items;
    }

    public static SearchHistoryListener getItemClickListener(SearchHistoryAdapter adapter) {
        return adapter.itemClickListener;
    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        SearchHistoryViewHolder holder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wishlist_search_history_item_lay, null);
        holder = new SearchHistoryViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(SearchHistoryViewHolder holder, final int position) {

        // Reads the item at the holder's adapter position rather than the position argument; an
        // empty or null string shows as blank text.
        final String item = getItems().get(holder.getAdapterPosition());

        if (!TextUtils.isEmpty(item)) {
            holder.textView.setText(Utils.capitalizeWords2(item));
        } else {
            holder.textView.setText("");
        }

        holder.textView.setOnClickListener(new SearchHistoryClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0L;
    }

    public List<String> getItems() {
        return items;
    }

    /**
     * Assigns the list and calls notifyDataSetChanged so all rows rebind; a null list shows zero
     * rows.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(SearchHistoryListener listener) {
        this.itemClickListener = listener;
    }

    class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView textView;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            textView = (VodiTextView) itemView.findViewById(R.id.common_dialog_item_id);
        }
    }
}
