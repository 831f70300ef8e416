/*
 * Base list adapter that holds a source list of T and a list of ListItem rows that the subclass
 * builds from it with buildDisplayItems. Item lookup, item count and view type all read the built
 * rows, not the source. The constructor and setItems both replace the source and rebuild the rows,
 * so the two lists always change together.
 */
package app.ui.adapter;

import android.content.Context;

import app.parcel.ListItem;

import java.util.List;

public abstract class AbstractListAdapter<T> extends SearchableAdapter
{

    public boolean enabled = true;

    public List<ListItem> displayItems;
    public List<T> sourceItems;
    public int columnCount = 2;

    public int getColumnCount()
    {
        return columnCount;
    }

    public AbstractListAdapter(Context context, List<T> list, boolean enabled)
    {
        this.context = context;
        this.enabled = enabled;
        this.sourceItems = list;
        // buildDisplayItems runs inside the base constructor, so a subclass override runs before
        // that subclass's own field initializers.
        this.displayItems = buildDisplayItems(sourceItems);
    }

    public void setItems(List<T> items)
    {
        this.sourceItems = items;
        this.displayItems = buildDisplayItems(items);
    }

    public abstract List<ListItem> buildDisplayItems(List<T> items);


    public Object getItem(int i)
    {
        // An index outside the built rows, or a null row list, falls back to the superclass
        // getItem.
        if (displayItems != null && i >= 0 && i < displayItems.size()) {
            return displayItems.get(i);
        }
        return super.getItem(i);
    }


    public int getItemCount()
    {
        // A null row list counts as 0 rows, and any other list gives its size.
        return (displayItems == null) ? 0 : (displayItems.size() > 0 ? displayItems.size() : 0);
    }


    public int getItemViewType(int position)
    {
        // Positions outside the row list, or a null list, report view type 0.
        return (position >= 0 && displayItems != null && position < this.displayItems.size()) ? (
                this.displayItems.get(position)).getType() : 0;
    }


    public long getItemId(int position)
    {
        return super.getItemId(position);
    }
}
