/*
 * Shows a searchable list of countries in a RecyclerView and gives each row a click listener
 * holding its country. The adapter keeps the full source list and a separate displayed list. The
 * nested Filter matches names case-insensitively on a worker thread. publishResults then replaces
 * the displayed list, stores the trimmed query used for highlighting and refreshes every row. When
 * nothing matches, the displayed list holds one placeholder whose name is the "not found" string,
 * and binding recognises that row by its name to center it instead of highlighting.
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

import app.comparators.MoneyTransferCountryNameComparator;

import com.valretia.zippie.entities.MoneyTransferCommonCountryWithCurrencyObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryViewHolder> {
    private final Context context;
    /**
     * Source list that the filter searches; it is the caller's list object, not a copy.
     */
    private ArrayList<MoneyTransferCommonCountryWithCurrencyObject> countries;
    /**
     * Rows actually shown, which onBindViewHolder indexes by position; after an empty search this
     * is the same object as countries.
     */
    private ArrayList<MoneyTransferCommonCountryWithCurrencyObject> filteredCountries;
    private CountryFilter filter;
    /**
     * Trimmed text of the last published search, used only for highlighting; it is null until the
     * filter first publishes.
     */
    private String searchQuery;
    private CountrySelectedListener listener;

    public interface CountrySelectedListener {
        void onCountrySelected(MoneyTransferCommonCountryWithCurrencyObject country);
    }

    public void setListener(CountrySelectedListener listener) {
        this.listener = listener;
    }

    public ArrayList<MoneyTransferCommonCountryWithCurrencyObject> getFilteredCountries() {
        return filteredCountries;
    }

    public CountrySelectedListener getListener() {
        return listener;
    }

    public CountryListAdapter(Context context, ArrayList<MoneyTransferCommonCountryWithCurrencyObject> countries) {
        this.context = context;
        this.countries = countries;
        // Fresh list, so the displayed rows start as all countries without being the caller's list
        // object.
        filteredCountries = new ArrayList<>();
        filteredCountries.addAll(countries);
    }

    /**
     * Swaps the source list and shows a fresh unfiltered copy of it; no notify call is made here,
     * so the visible rows change only when the adapter is next refreshed.
     */
    public void setCountries(ArrayList<MoneyTransferCommonCountryWithCurrencyObject> countries) {
        this.countries = countries;
        filteredCountries = new ArrayList<>();
        filteredCountries.addAll(countries);
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.custom_item_country_dialog_lay, parent, false);
        return new CountryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        MoneyTransferCommonCountryWithCurrencyObject country = filteredCountries.get(position);
        if (country != null) {

            String countryName = country.getName();

            // The placeholder is detected by comparing the name to the localized string ignoring
            // case, so any row with exactly that name is drawn as the placeholder.
            if (context.getString(R.string.common_not_found_str).equalsIgnoreCase(countryName)) {
                holder.nameView.setText(holder.itemView.getResources().getString(R.string.common_not_found_str));
                holder.nameView.setGravity(Gravity.CENTER);
                holder.itemView.setFocusable(true);

            } else {
                // Focusability and gravity are set on both branches because holders are recycled;
                // a holder reused after showing the placeholder would otherwise stay centered and
                // focusable.
                holder.itemView.setFocusable(false);
                if (!TextUtils.isEmpty(countryName)) {
                    int color = ContextCompat.getColor(context, R.color.common_search_color_col);
                    // Sets the name through Utils.highlightText together with the last query and a
                    // span in the search colour.
                    Utils.highlightText(holder.nameView, countryName, searchQuery, new ForegroundColorSpan(color));
                }

                holder.nameView.setGravity(Gravity.START);
            }

            // A new listener is attached on every bind with this row's object, so a tap reports
            // the country the holder currently shows.
            holder.itemView.setOnClickListener(new CountryCurrencyClickListener(CountryListAdapter.this,country));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the displayed list is null or empty, and its size otherwise.
        return (filteredCountries != null && filteredCountries.size() > 0) ? filteredCountries.size() : 0;
    }

    public Filter getFilter() {
        // Created lazily once per adapter and reused for every later search.
        if (filter == null)
            filter = new CountryFilter();
        return filter;
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        private VodiTextView nameView;

        public CountryViewHolder(View v) {
            super(v);
            nameView = (VodiTextView) v.findViewById(R.id.item_country_name_id);
        }
    }

    class CountryFilter extends Filter {

        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or whitespace-only constraint counts as no search and restores the full list.
            if (constraint != null && constraint.toString().trim().length() > 0) {
                String query = constraint.toString().trim();
                ArrayList<MoneyTransferCommonCountryWithCurrencyObject> filteredItems = new ArrayList<>();
                for (int i = 0; i < countries.size(); i++) {
                    MoneyTransferCommonCountryWithCurrencyObject item = countries.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getName())) {
                        // For example, the query " GER " is trimmed and lowercased to "ger", so
                        // "Germany" and "Niger" both match; items with a null or empty name are
                        // never included.
                        if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                            filteredItems.add(item);
                        }
                    }
                }

                results.values = filteredItems;
                results.count = filteredItems.size();
            } else {
                // Returns the source list object itself, not a copy; the highlight is cleared in publishResults.
                synchronized (this) {
                    results.count = countries.size();
                    results.values = countries;
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after performFiltering; the query is stored before the refresh
            // so rebinding uses the new text.
            searchQuery = charSequence != null ? charSequence.toString().trim() : "";
            if (filterResults.count > 0) {
                ArrayList<MoneyTransferCommonCountryWithCurrencyObject> items = (ArrayList<MoneyTransferCommonCountryWithCurrencyObject>) filterResults.values;
                // A result equal to the source is shown in source order: the empty search returns
                // the source itself, and a match list with the same elements in the same order is
                // also equal. Any other result is sorted with MoneyTransferCountryNameComparator
                // first.
                if (!items.equals(countries)) {
                    Collections.sort(items, new MoneyTransferCountryNameComparator());
                    filteredCountries = items;
                } else
                    filteredCountries = items;
            } else {
                // With zero matches, one placeholder row is shown instead of an empty list; its
                // name is what onBindViewHolder checks.
                ArrayList<MoneyTransferCommonCountryWithCurrencyObject> items = new ArrayList<>();
                MoneyTransferCommonCountryWithCurrencyObject object =
                        new MoneyTransferCommonCountryWithCurrencyObject();
                object.setName(context.getString(R.string.common_not_found_str));
                items.add(object);
                filteredCountries = items;
            }

            // A full refresh is used because the displayed list object is replaced wholesale.
            notifyDataSetChanged();
        }
    }
}
