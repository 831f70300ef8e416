/*
 * Shows translation countries in a RecyclerView with search filtering, keyword highlighting and
 * one selected row. It keeps the full list and a filtered list; binding, selection and click
 * handling all work on the filtered list, so positions refer to what is currently shown. The
 * filter matches names case-insensitively against the trimmed query, then replaces the filtered
 * list, refreshes the rows and reports the match count through the index callback. Selection is
 * kept as a flag on each country object rather than in the adapter.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import app.comparators.TranslateCountryNameComparator;
import app.ui.callback.IndexSelectListener;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;

public class TranslateCountryListAdapter extends RecyclerView.Adapter<TranslateCountryListAdapter.CountryViewHolder> {

    public interface ItemClickListener {
        void onCountrySelected(AvailableTranslateCountryObject country, int position);
    }

    private ArrayList<AvailableTranslateCountryObject> countries;
    private ItemClickListener itemClickListener;
    private final Context context;
    private IndexSelectListener countryCallback;
    private String searchKeyword;
    private CountryFilter countryFilter;
    private ArrayList<AvailableTranslateCountryObject> filteredCountries;

    /**
     * The filtered list starts as a copy of the full list, so every country shows before any
     * search.
     */
    public TranslateCountryListAdapter(Context context, ArrayList<AvailableTranslateCountryObject> countries) {
        this.context = context;
        this.countries = countries;
        filteredCountries = new ArrayList<>();
        filteredCountries.addAll(countries);
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_country_dialog_lay, parent, false);
        return new CountryViewHolder(view);
    }

    /**
     * Replaces both lists but does not refresh the rows; the new data appears only once the
     * adapter is notified.
     */
    public void setCountries(ArrayList<AvailableTranslateCountryObject> countries) {
        this.countries = countries;
        filteredCountries = new ArrayList<>();
        filteredCountries.addAll(countries);
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setCountryCallback(IndexSelectListener callback) {
        this.countryCallback = callback;
    }

    /**
     * Position is an index into the filtered list; exactly that entry is flagged and every other
     * one is cleared. An out-of-range position clears them all. Views change only once the rows
     * are rebound.
     */
    public void selectCountry(int position) {
        int size = filteredCountries.size();
        for (int index = 0; index < size; index++) {
            if (position == index) {
                filteredCountries.get(index).setmIsSelected(true);
            } else filteredCountries.get(index).setmIsSelected(false);
        }
    }

    @Override
    public void onBindViewHolder(CountryViewHolder viewHolder, int i) {
        // The holder's adapter position is used instead of the bind argument to find the country
        // in the filtered list.
        AvailableTranslateCountryObject country = filteredCountries.get(viewHolder.getAdapterPosition());
        if (country != null) {
            int color = ContextCompat.getColor(context, R.color.common_search_color_col);
            // Matches of the current search keyword in the name are coloured with the search
            // colour.
            Utils.highlightText(viewHolder.nameView, country.getName(), searchKeyword, new ForegroundColorSpan(color));
        }

        viewHolder.nameView.setGravity(Gravity.START);


        if (filteredCountries.get(viewHolder.getAdapterPosition()).ismIsSelected()) {
            viewHolder.nameView.setSelected(true);
        } else viewHolder.nameView.setSelected(false);

        viewHolder.itemView.setOnClickListener(new CountryClickListener(this,country, viewHolder));
        // A selected row gets a flat gray background; other rows get the theme's selectable
        // background, resolved from the current theme on each bind.
        if (filteredCountries.get(viewHolder.getAdapterPosition()).ismIsSelected()) {
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_gray_hover_col));
        } else {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            viewHolder.itemView.setBackgroundResource(typedValue.resourceId);
        }
    }

    @Override
    public int getItemCount() {
        return filteredCountries != null && filteredCountries.size() > 0 ? filteredCountries.size() : 0;
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView nameView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            nameView = (VodiTextView) itemView.findViewById(R.id.item_country_name_id);
        }

    }

    /**
     * The filter is created lazily and reused for every later search.
     */
    public Filter getCountryFilter() {
        if (countryFilter == null) {
            countryFilter = new CountryFilter();
        }
        return countryFilter;
    }


    /**
     * Drops null entries, sorts the rest by name, and rebuilds the filtered list from that sorted
     * copy. The returned list is new; the full list field is not replaced, and rows are not
     * refreshed here.
     */
    public ArrayList<AvailableTranslateCountryObject> sortCountries(ArrayList<AvailableTranslateCountryObject> countryList) {
        ArrayList<AvailableTranslateCountryObject> countries = new ArrayList<>();
        for (int i = 0; i < countryList.size(); i++) {
            if (countryList.get(i) != null) {
                countries.add(countryList.get(i));
            }
        }
        Collections.sort(countries, new TranslateCountryNameComparator());
        filteredCountries = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i) != null) {
                filteredCountries.add(countries.get(i));
            }

        }
        return countries;
    }

    public ArrayList<AvailableTranslateCountryObject> getFilteredCountries() {
        return filteredCountries;
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Returns the filtered-list index of the first flagged country, or -1 when none is flagged or
     * the list is null.
     */
    public int getSelectedPosition() {
        if (filteredCountries != null) {
            int size = filteredCountries.size();
            for (int i = 0; i < size; i++) {
                if (filteredCountries.get(i).ismIsSelected()) {
                    return i;
                }
            }
        }
        return -1;
    }

    private class CountryFilter extends Filter {

        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // A blank or whitespace-only query matches everything and returns the full list
            // itself, not a copy.
            if (charSequence != null && charSequence.toString().trim().length() > 0) {
                String keyword = charSequence.toString().trim();
                ArrayList<AvailableTranslateCountryObject> filterList = new ArrayList<>();
                for (int i = 0; i < countries.size(); i++) {
                    AvailableTranslateCountryObject country = countries.get(i);
                    // Both sides are lower-cased, so a query "ind" matches "India" and
                    // "Indonesia".
                    if (country.getName().toLowerCase().contains(keyword.toLowerCase())) {
                        filterList.add(country);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                synchronized (this) {
                    results.count = countries.size();
                    results.values = countries;
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The stored keyword is what later binds highlight; the count goes to the callback
            // after the rows are refreshed.
            searchKeyword = charSequence != null ? charSequence.toString().trim() : "";
            filteredCountries = (ArrayList<AvailableTranslateCountryObject>) filterResults.values;
            notifyDataSetChanged();
            if (countryCallback != null) countryCallback.onIndexSelected(filterResults.count);
        }
    }
}
