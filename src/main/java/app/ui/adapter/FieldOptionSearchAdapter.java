/*
 * Shows a searchable list of money-transfer field options in a RecyclerView. The full list lives
 * in items and the displayed rows live in filteredItems. getFilter returns a Filter that matches
 * option values case-insensitively, sorts the matches and then replaces filteredItems before
 * redrawing. When nothing matches, one placeholder option carrying the not-found string is shown,
 * and binding recognises it by comparing values with that same string. Tapping a row forwards its
 * option to the CountrySelectListener if one is set.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import app.comparators.MoneyTransferOptionValueComparator;

import com.valretia.zippie.entities.MoneyTransferFieldOptionObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;

public class FieldOptionSearchAdapter extends RecyclerView.Adapter<FieldOptionSearchAdapter.CountryViewHolder>
{

    /**
     * Callback that receives the option the user tapped; when none is set, taps do nothing.
     */
    public interface CountrySelectListener
    {

        void onItemSelected( MoneyTransferFieldOptionObject selectedItem );
    }


    private Context context;

    /**
     * Unfiltered source list. performFiltering scans it, and a blank query publishes this very
     * list object.
     */
    private ArrayList<MoneyTransferFieldOptionObject> items;

    /**
     * Rows currently displayed. It starts as a copy of items and is replaced as a whole by
     * publishResults, never edited in place.
     */
    private ArrayList<MoneyTransferFieldOptionObject> filteredItems;

    private CountrySelectListener listener;

    private CountryFilter filter;

    /**
     * Last trimmed query, kept so onBindViewHolder can highlight it. It stays null until the first
     * filter pass publishes.
     */
    private String filterText;


    public FieldOptionSearchAdapter( Context context, ArrayList<MoneyTransferFieldOptionObject> items )
    {
        this.context = context;
        this.items = items;
        this.filteredItems = new ArrayList<MoneyTransferFieldOptionObject>();
        filteredItems.addAll( items );
    }


    @Override
    public int getItemCount()
    {
        if ( null != filteredItems && filteredItems.size() > 0 )
        {
            return filteredItems.size();
        }
        else
        {
            return 0;
        }
    }


    public ArrayList<MoneyTransferFieldOptionObject> getFilteredItems()
    {
        return filteredItems;
    }


    public CountrySelectListener getListener()
    {
        return listener;
    }


    @Override
    public CountryViewHolder onCreateViewHolder( ViewGroup viewGroup, int i )
    {
        View view = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.custom_item_country_dialog_lay, viewGroup, false );
        return new CountryViewHolder( view );
    }


    public void setListener( CountrySelectListener listener )
    {
        this.listener = listener;
    }


    /**
     * update items
     * 
     * @param items
     */
    public void updateItems( ArrayList<MoneyTransferFieldOptionObject> items )
    {
        // Shows the new list unfiltered. filterText is not cleared here, so rows keep highlighting
        // the previous query. No notifyDataSetChanged is issued, so the list redraws only when the
        // caller refreshes it.
        this.items = items;
        filteredItems = new ArrayList<MoneyTransferFieldOptionObject>();
        filteredItems.addAll( items );
    }


    @Override
    public void onBindViewHolder( CountryViewHolder holder, int position )
    {
        // get items first
        MoneyTransferFieldOptionObject current = filteredItems.get( holder.getAdapterPosition() );
        // A null entry is left unbound, so a recycled holder keeps its earlier text and click
        // listener.
        if ( null != current )
        {
            String fullValue = current.getValue();
            // The not-found placeholder is recognised only by its text, so any option whose value
            // equals the not-found string, ignoring case, is also shown centred and focusable.
            if ( fullValue.equalsIgnoreCase( context.getString( R.string.common_not_found_str ) ) )
            {
                holder.getNameView().setText( holder.itemView.getResources().getString( R.string.common_not_found_str ) );
                holder.getNameView().setGravity( Gravity.CENTER );
                holder.itemView.setFocusable( true );
            }
            else
            {
                // not focus in search item
                holder.itemView.setFocusable( false );
                if ( !TextUtils.isEmpty( fullValue ) )
                {
                    int highlightColor = ContextCompat.getColor( context, R.color.common_search_color_col );
                    // highlight the filter text
                    Utils.highlightText( holder.getNameView(), fullValue, filterText, new ForegroundColorSpan( highlightColor ) );
                }
                else
                {
                    holder.getNameView().setText( fullValue );
                }

                // Gravity is reset to START for real options because a recycled holder may last
                // have shown the centred placeholder.
                holder.getNameView().setGravity( Gravity.START );

            }


            // A new listener captures this row's option. The placeholder row gets one too, so
            // tapping not-found reports the placeholder object.
            holder.itemView.setOnClickListener( new MoneyTransferOptionClickListener( this, current ) );
        }
    }


    public Filter getFilter()
    {
        // The filter is created on first request and then reused, so every caller shares one
        // instance.
        if ( filter == null )
        {
            filter = new CountryFilter();
        }
        return filter;
    }

    /**
     * a helper class to store the objects
     * 
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder
    {

        private VodiTextView nameView;


        public CountryViewHolder( View v )
        {
            super( v );
            this.nameView = (VodiTextView) v.findViewById( R.id.item_country_name_id );
        }


        public VodiTextView getNameView()
        {
            return nameView;
        }
    }

    /**
     * As with any android.widget.Filter, performFiltering runs on a worker thread and
     * publishResults on the UI thread. filterText is written from the UI side.
     */
    class CountryFilter extends Filter
    {

        @SuppressLint ( "DefaultLocale" )
        @Override
        protected FilterResults performFiltering( CharSequence constraint )
        {

            FilterResults results = new FilterResults();
            // A null or whitespace-only query counts as no query and publishes the whole list.
            if ( constraint != null && constraint.toString().trim().length() > 0 )
            {
                String query = constraint.toString().trim();
                ArrayList<MoneyTransferFieldOptionObject> filterData = new ArrayList<MoneyTransferFieldOptionObject>();
                // Null options and options with an empty value are never included in a search
                // result.
                for ( int i = 0; i < items.size(); i++ )
                {
                    MoneyTransferFieldOptionObject current = items.get( i );
                    if ( null != current && !TextUtils.isEmpty( current.getValue() ) )
                    {

                        // Both sides are lower-cased before the substring test. For example, the
                        // query " Ph " trims to "Ph" and lowers to "ph", which matches
                        // "Philippines" but not "Peru".
                        String val = current.getValue().toLowerCase();
                        String code = query.toLowerCase();
                        if ( val.contains( code ) )
                        {
                            filterData.add( current );
                        }

                    }
                }
                results.values = filterData;
                results.count = filterData.size();
            }
            else
            {
                // Locks on the filter itself while reading items. The published list is items
                // itself, not a copy.
                synchronized ( this )
                {
                    results.count = items.size();
                    results.values = items;
                }
            }
            return results;
        }


        @SuppressWarnings ( "unchecked" )
        @Override
        protected void publishResults( CharSequence constraint, FilterResults results )
        {
            // The query is stored before the rows change, so rows bound after notifyDataSetChanged
            // highlight the new query. A null query becomes "".
            filterText = ( constraint != null ) ? constraint.toString().trim() : "";

            // Zero results fall through to the not-found placeholder. This includes an empty items
            // list with a blank query.
            if ( results.count > 0 )
            {
                ArrayList<MoneyTransferFieldOptionObject> filterList = (ArrayList<MoneyTransferFieldOptionObject>) results.values;

                // Priority filter data
                if ( filterList.equals( items ) )
                {
                    // An unfiltered result keeps its original order. ArrayList.equals compares
                    // elements, so a search that matches every item in the same order also lands
                    // here and is not sorted.
                    filteredItems = filterList;
                }
                else
                {
                    // Matches are ordered by MoneyTransferOptionValueComparator. The sort runs
                    // here, on the UI thread.
                    Collections.sort( filterList, new MoneyTransferOptionValueComparator() );
                    filteredItems = filterList;
                }

            }
            else
            {
                ArrayList<MoneyTransferFieldOptionObject> notFoundList = new ArrayList<MoneyTransferFieldOptionObject>();
                // Only the value is set on the placeholder; its other fields keep their defaults.
                MoneyTransferFieldOptionObject notFound = new MoneyTransferFieldOptionObject();
                notFound.setValue( context.getString( R.string.common_not_found_str ) );
                notFoundList.add( notFound );

                filteredItems = notFoundList;
            }
            // Redraws every row because the displayed list object has been replaced.
            notifyDataSetChanged();

        }


    }

}
