/*
 * Shows country keys in a RecyclerView, with a Filter that narrows them by a search string and
 * highlights it. items holds the full key list and countryMap maps each key to its CountryObject.
 * setCountries must supply that map before a non-blank search or the binding of a real row, since
 * both look keys up in it. publishResults replaces filteredItems, which getItemCount and
 * onBindViewHolder read, and stores the trimmed query for highlighting. When nothing matches,
 * filteredItems holds one placeholder string, which binding recognises and shows centred.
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

import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import app.comparators.CountryNameComparator;
import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/***
 * Adapter for country example with recycleview
 *
 */

public class CountryCodeListAdapter extends RecyclerView.Adapter<CountryCodeListAdapter.CountryViewHolder> {
    public interface CountrySelectListener {
        /**
         * Fire when user select country
         */
        void onCountrySelected(int index);
    }

    /**
     * CountryObject Filter
     * 
     *
     */
    class CountryFilter extends Filter {
        @Override
        @SuppressLint("DefaultLocale")
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.toString().trim().length() > 0) {
                String query = constraint.toString().trim();

                ArrayList<String> buffer = new ArrayList<String>();
                for (Map.Entry<String, CountryObject> entry : countryMap.entrySet()) {
                    if (entry != null) {
                        String title = entry.getValue().getCountryName();
                        String code = entry.getValue().getCountryCode();
                        String id = entry.getKey();
                        if (title.toLowerCase().contains(query.toLowerCase())
                                || code.toLowerCase().contains(query.toLowerCase())) {
                            buffer.add(id);
                        }
                    }
                }
                results.values = buffer;
                results.count = buffer.size();
            } else {
                synchronized (this) {
                    results.count = items.size();
                    results.values = items;
                }
            }

            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. The stored query is trimmed but keeps its case; it is what
            // onBindViewHolder passes to the highlighter.
            query = constraint != null ? constraint.toString().trim() : "";
            if (results.count > 0) {
                ArrayList<String> tmpItems = (ArrayList<String>) results.values;
                // Equality holds when the blank-query branch returned items itself. In that case
                // filteredItems becomes the very same list object as items.
                if (tmpItems.equals(items)) {
                    // => no sort necessary
                    filteredItems = tmpItems;
                } else {
                    tmpItems = sortCountryCodes(tmpItems);
                    filteredItems = tmpItems;
                }
            } else {
                // With no match, a single row holding the not-found string stands in for the list.
                // getItemCount then returns 1 and binding shows the message.
                ArrayList<String> tmpItems = new ArrayList<>();
                tmpItems.add(context.getString(R.string.common_not_found_str));
                filteredItems = tmpItems;
            }
            notifyDataSetChanged();
        }

    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView nameView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            nameView = (VodiTextView) itemView.findViewById(R.id.item_country_name_id);
        }
    }

    /**
     * Current search text
     */
    public String query;
    /**
     * Data source
     */
    public ArrayList<String> items;
    // all countries by key, needed for filter and sorting
    public HashMap<String, CountryObject> countryMap;
    /**
     * Filtered List
     */
    public ArrayList<String> filteredItems;
    /**
     * Data source listener
     */
    public CountrySelectListener listener;
    /**
     * Filter
     */
    public CountryFilter filter;
    /***
     * Context
     */
    public final Context context;

    /**
     * filteredItems starts as a copy of items, so every key shows before any filtering. items
     * itself is kept by reference.
     */
    public CountryCodeListAdapter(Context context, ArrayList<String> items) {
        super();
        this.context = context;
        this.items = items;
        filteredItems = new ArrayList<>();
        filteredItems.addAll(items);
    }

    /**
     * Does not call notifyDataSetChanged, so the rows on screen change only after the caller
     * notifies or a filter pass publishes.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
        filteredItems = new ArrayList<>();
        filteredItems.addAll(items);
    }

    public void setListener(CountrySelectListener listener) {
        this.listener = listener;
    }

    public void setCountries(HashMap<String, CountryObject> countries) {
        this.countryMap = countries;
    }

    public HashMap<String, CountryObject> getCountries() {
        return countryMap;
    }

    public ArrayList<String> getFilteredItems() {
        return filteredItems;
    }

    public CountrySelectListener getListener() {
        return listener;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_country_dialog_lay, parent, false);
        return new CountryViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        // Reads the item at getAdapterPosition rather than at the position argument.
        String item = filteredItems.get(holder.getAdapterPosition());
        if (!TextUtils.isEmpty(item)) {
            // The placeholder is recognised by comparing, ignoring case, with the same string
            // resource that publishResults inserted.
            if (item.equalsIgnoreCase(context.getString(R.string.common_not_found_str))) {
                holder.nameView.setText(holder.itemView.getResources().getString(R.string.common_not_found_str));
                // Both branches set gravity and focusability because holders are recycled and
                // would otherwise keep the previous row's state.
                holder.nameView.setGravity(Gravity.CENTER);
                holder.itemView.setFocusable(true);
            } else {
                holder.itemView.setFocusable(false);
                // highlight item
                CountryObject object = countryMap.get(item);
                if(object != null) {
                    // build color search
                    int colorPrimary = ContextCompat.getColor(context, R.color.common_search_color_col);
                    // Shows the country name, not the key. The current query and a span in the
                    // search colour are passed to Utils.highlightText.
                    Utils.highlightText(holder.nameView, object.getCountryName(), query,
                            new ForegroundColorSpan(colorPrimary));
                }
                // move item to start
                holder.nameView.setGravity(Gravity.START);
            }
        }
        // event
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        return filteredItems != null && filteredItems.size() > 0 ? filteredItems.size() : 0;
    }

    public Filter getFilter() {
        // Created on first use and reused for every later filter call.
        if (filter == null) {
            filter = new CountryFilter();
        }
        return filter;
    }

    /**
     * Sort list
     * 
     * @param codeItems
     *            The list items to sort
     * @return
     */
    public ArrayList<String> sortCountryCodes(ArrayList<String> codeItems) {
        ArrayList<CountryObject> tempItems = new ArrayList<CountryObject>();
        ArrayList<String> sortedItems = new ArrayList<String>();
        // Null keys are skipped. Each remaining key is looked up in countryMap.
        for (String code : codeItems) {
            if (code != null) {
                CountryObject country = countryMap.get(code);
                tempItems.add(country);
            }
        }
        // Orders the looked-up countries with CountryNameComparator.
        Collections.sort(tempItems, new CountryNameComparator());

        for (CountryObject country : tempItems) {
            // The result is built from each country's getCountryCodeName, so those values must
            // equal the countryMap keys for binding to find the countries again.
            sortedItems.add(country.getCountryCodeName());
        }
        return sortedItems;
    }
}
