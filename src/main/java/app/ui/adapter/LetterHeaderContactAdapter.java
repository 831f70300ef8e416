/*
 * Contact list adapter on top of AbstractListAdapter's sourceItems and displayItems: sourceItems
 * holds the contacts, and displayItems holds the bound rows, a mix of first-letter PlainTextItem
 * headers and DataRowItem contact rows. Subclasses implement filterItems, which a lazily created
 * Filter calls, and bindItem, which onBindViewHolder calls. Each filter pass replaces displayItems
 * and reports the new row count to the IndexSelectListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Filter;

import com.valretia.zippie.entities.ContactObject;

import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.ui.callback.IndexSelectListener;
import app.util.ContactHelper;
import app.util.TextFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public abstract class LetterHeaderContactAdapter extends AbstractListAdapter<ContactObject> 
{

    public ContactFilter filter;
    public String filterText;
    public IndexSelectListener countListener;
    
    public LetterHeaderContactAdapter(Context context, ArrayList<ContactObject> items, boolean isChecked) 
    {
        super(context, items, isChecked);
    }

    @SuppressWarnings("unchecked")
    public void setItems(ArrayList<ContactObject> items)
    {
        // Rebuilds the rows but sends no data-change notice, so the caller must refresh the list
        // for the new items to appear.
        this.sourceItems = items;
        
        displayItems = buildDisplayItems(sourceItems);
    }
    
    public void setListener(IndexSelectListener list)
    {
        countListener = list;
    }
    
    public Filter getFilter()
    {
        if (this.filter == null)
        {
            this.filter = new ContactFilter();
        }
        return this.filter;
    }  
    
    @Override
    public List<ListItem> buildDisplayItems(List<ContactObject> items) 
    {
        List<ListItem> rows = new ArrayList<ListItem>();
    	
        // With the inherited enabled flag set, rows are grouped under first-letter headers;
        // otherwise each contact gets one row with no name check.
        if(enabled)
        {
            String previousLetter = null;
            
            Pattern symbol = Pattern.compile("[^A-Za-z0-9]");
            Pattern numberExist = Pattern.compile("[0-9]");
            
            if(items != null)
            {
                for(ContactObject conObj : items)
                {
                    String name = conObj.getDisplayName();
                    
                    // An empty display name falls back to ContactHelper's name; if that is also
                    // empty, the contact gets no row.
                    String temp = TextUtils.isEmpty(name)? ContactHelper.getDisplayName(conObj) : name;
                    
                    if(!TextUtils.isEmpty(temp))
                    {
                    	String firstLetter = temp.substring(0, 1);
                    	firstLetter = TextFormatter.removeDiacritics(firstLetter);
                    	
                    	//Special symbol / number are categorized as '# symbol'
                    	if(numberExist.matcher(firstLetter).matches() || symbol.matcher(firstLetter).matches())
                    		firstLetter = "#";

                    	// Headers follow runs of the same letter, compared ignoring case, so the
                    	// input must be sorted: names Cara, Dan, Carl yield C, D and a second C
                    	// header.
                    	if(!firstLetter.equalsIgnoreCase(previousLetter)) 
                        {
                        	rows.add(new PlainTextItem(firstLetter.toUpperCase(Locale.getDefault())));
                        	previousLetter = firstLetter;
                        }
                    	
                    	rows.add(new DataRowItem(conObj));
                    }
                }
            }
        }
        else 
        {
            if(items != null)
            {
                for(ContactObject conObj : items)
                {
                    rows.add(new DataRowItem(conObj));
                }
            }
        }
		
        return rows;
    }

    public abstract List<ListItem> filterItems(String filter);
    
    public List<ContactObject> getItems()
    {
        return sourceItems;
    }
    
    public IndexSelectListener getListener()
    {
        return countListener;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
    {
        // bindItem gets only the position; a new RowClickListener tied to this adapter and holder
        // is attached on every bind, replacing the one from the holder's previous position.
        bindItem(position);
        
        holder.itemView.setOnClickListener(new RowClickListener(LetterHeaderContactAdapter.this, holder));
    }
    
    public abstract void bindItem(int position);

    private class ContactFilter extends Filter
    {
        @Override
        public FilterResults performFiltering(CharSequence filterText)
        {
            FilterResults fr = new FilterResults();
            // Runs on the Filter's worker thread; filterItems must return a non-null list because
            // its size is read directly.
            List<ListItem> filteredItems = filterItems(filterText.toString());
            fr.count = filteredItems.size();
            fr.values = filteredItems;
            return fr;
        }
        
        @Override
        public void publishResults(CharSequence constraint, FilterResults results)
        {
            // On the UI thread the result list replaces displayItems outright; the listener gets
            // its size, headers included, or 0 if the result is null.
            displayItems = (ArrayList<ListItem>)results.values;
            
            if (countListener != null)
            {
                countListener.onIndexSelected((displayItems == null) ? 0 : displayItems.size());
            }
            
            notifyDataSetChanged();
        }  
    }
}
