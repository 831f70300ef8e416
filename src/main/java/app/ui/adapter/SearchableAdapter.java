/*
 * Base RecyclerView adapter over an untyped item list, with a click-listener slot and a matcher
 * that returns where a query occurs in a string.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import app.util.TextFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base adapter which supports quick search
 */
public abstract class SearchableAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    protected ArrayList<Object> items;
    protected ItemClickListener listener;
    protected Context context;

    public SearchableAdapter() {
        super();
    }

    public SearchableAdapter(Context context, ArrayList<Object> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Bounds-checked lookup that returns null for a null list or an out-of-range position.
     */
    public Object getItem(int position) {
        if (this.items != null && position >= 0 && position < this.items.size()) {
            return this.items.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        }

        return 0;
    }

    /**
     * Returns every start index of query in data, compared in lower case under the default locale
     * after both pass through removeDiacritics. An empty or null query gives an empty list.
     */
    public List<Integer> findMatches(String data, String query) {
        List<Integer> matches = new ArrayList<>();
        if (!TextUtils.isEmpty(query)) {
            String constrainLower = TextFormatter.removeDiacritics(data.toLowerCase(Locale.getDefault()));
            String constrainQueryLower = TextFormatter.removeDiacritics(query.toLowerCase(Locale.getDefault()));

            int index = constrainLower.indexOf(constrainQueryLower);

            while (index >= 0) {
                matches.add(index);

                // Resuming at index + 1 keeps overlapping hits: "aaa" with query "aa" gives [0,
                // 1], and "Anna" with "n" gives [1, 2].
                index = constrainLower.indexOf(constrainQueryLower, index + 1);
            }
        }

        return matches;
    }

    public interface ItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }
}
