/*
 * Base list adapter that keeps the source items and the ListItem rows a subclass builds from them.
 * It answers count, item and view-type queries from those rows. The constructor and setItems both
 * rebuild the rows through the abstract buildRows.
 */
package app.ui.adapter;

import android.content.Context;

import app.parcel.ListItem;

import java.util.List;

public abstract class SectionedListAdapter<T> extends SearchableBaseAdapter {
    public Context context;
    public List<T> items;
    public List<ListItem> rows;
    public boolean sectioned = true;
    public int viewTypeCount = 2;

    public SectionedListAdapter(Context context, List<T> items,
                                boolean sectioned) {
        this.context = context;
        this.sectioned = sectioned;
        this.items = items;
        // The subclass's buildRows runs here, before the subclass's own field initialisers, so it
        // can rely only on its argument and the fields set above.
        rows = buildRows(items);
    }

    public abstract List<ListItem> buildRows(List<T> items);

    /*********
     * Sets new items and rebuilds the rows from them
     *
     * @param items set items and make rows from them
     *******/
    public void setItems(List<T> items) {
        this.items = items;
        // No notification is sent here, so the caller must refresh the list itself.
        rows = buildRows(items);
    }


    @Override
    public int getCount() {
        if (rows != null && rows.size() > 0) {
            return rows.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (rows != null && position >= 0 && position < rows.size()) {
            return rows.get(position);
        }
        // Positions outside the rows are passed to the superclass.
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (rows != null && position >= 0 && position < rows.size()) {
            // Each row's getType is its view type and must stay between 0 and viewTypeCount - 1,
            // which is 0 or 1 by default.
            return rows.get(position).getType();
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }
}
