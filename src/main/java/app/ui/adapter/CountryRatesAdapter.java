/*
 * Lists countries with their name and code and filters them by a search string, colouring every
 * match in the names. CountryFilter searches the full list, and publishResults swaps the shown
 * list and records the lowercased filter text. onBindViewHolder then uses findMatchPositions with
 * that text to place the colour spans. After each filter pass the optional IndexSelectListener is
 * told the new row count, and row taps reach OnItemClickListener through CountryRateClickListener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import app.ui.callback.IndexSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * `countries` is the list on screen and is replaced by each filter result. `allCountries` is
 * the full list the filter searches; only updateCountries sets it.
 */
public class CountryRatesAdapter extends RecyclerView.Adapter<CountryRatesAdapter.CountryViewHolder> {

    public Context context;
    public List<CountryObject> countries;
    public List<CountryObject> allCountries;
    public CountryRatesAdapter.CountryFilter filter;
    public String filterText;
    public OnItemClickListener itemClickListener;
    public IndexSelectListener callback;

    /**
     * The constructor leaves allCountries null, so updateCountries must run before the first
     * filtering.
     */
    public CountryRatesAdapter(Context context, List<CountryObject> countries) {
        this.context = context;
        this.countries = countries;
    }

    /**
     * Returns null for a null list or any position outside 0 to size minus 1, instead of throwing.
     */
    public Object getItem(int position) {
        Object obj = null;
        if (this.countries != null && position >= 0 && position < this.countries.size()) {
            obj = this.countries.get(position);
        }
        return obj;
    }

    @Override
    public int getItemCount() {
        if (this.countries != null) {
            return this.countries.size();
        }
        return 0;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public List<CountryObject> getCountries() {
        return countries;
    }

    /**
     * A filter pass that replaces countries leaves the allCountries copy untouched. A null
     * argument throws in the ArrayList copy, and the method does not notify the view.
     */
    public void updateCountries(List<CountryObject> countries) {
        this.countries = countries;
        this.allCountries = new ArrayList<CountryObject>(countries);
    }

    public void setCallback(IndexSelectListener callback) {
        this.callback = callback;
    }

    public IndexSelectListener getCallback() {
        return callback;
    }

    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new CountryRatesAdapter.CountryFilter();
        }
        return this.filter;
    }

    /**
     * Returns every start index of filterText in token, ignoring case with the default locale, or
     * an empty list when filterText is null or empty. The search resumes one character after each
     * hit, so overlapping matches count: token "Ananas" with filter "ana" gives 0 and 2.
     */
    public List<Integer> findMatchPositions(String token) {
        List<Integer> positions = new ArrayList<>();

        if (!TextUtils.isEmpty(this.filterText)) {

            int index = token.toLowerCase(Locale.getDefault()).indexOf(this.filterText.toLowerCase(Locale.getDefault()));
            while (index >= 0) {
                positions.add(index);

                index = token.toLowerCase(Locale.getDefault()).indexOf(this.filterText.toLowerCase(Locale.getDefault()), index + 1);
            }
        }

        return positions;
    }

    class CountryFilter extends Filter {
        @Override
        @SuppressLint("DefaultLocale")
        public Filter.FilterResults performFiltering(CharSequence filterInput) {
            // Filter runs this off the UI thread. The text is kept lowercased and trimmed, and
            // publishResults stores it for onBindViewHolder to read for highlighting.
            String text = filterInput == null ? "" : filterInput.toString().toLowerCase().trim();
            Filter.FilterResults filteredResult = new Filter.FilterResults();
            // The length test uses the untrimmed input. A query of only spaces therefore takes
            // this branch with empty text, and since every name contains "", it returns all
            // countries in a new list.
            if (filterInput != null && filterInput.length() > 0) {
                ArrayList<CountryObject> filteredList = new ArrayList<CountryObject>();
                for (CountryObject country : allCountries) {
                    // Names are compared lowercased and codes as typed, against lowercase text;
                    // for example, "44" matches the code "+44".
                    if (country.getCountryName().toLowerCase().contains(text)
                        || country.getCountryCode().contains(text)) {
                        filteredList.add(country);
                    }
                }
                filteredResult.values = filteredList;
                filteredResult.count = filteredList.size();
            } else {
                // For null or empty input the result is allCountries itself, so after publishing,
                // countries and allCountries are the same list.
                synchronized (this) {
                    filteredResult.count = allCountries.size();
                    filteredResult.values = allCountries;
                }
            }
            return filteredResult;
        }

        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Lowercased and trimmed the same way as the filtering text. findMatchPositions and
            // the highlight span lengths both rely on this value.
            CountryRatesAdapter.this.filterText = constraint == null ? "" : constraint.toString().toLowerCase().trim();
            // instanceof is false for null, so a null result leaves countries as it was.
            if (results.values instanceof List) {
                CountryRatesAdapter.this.countries = (List<CountryObject>) results.values;
            }
            // The callback receives the number of rows now shown, or 0 when there is no list.
            if (CountryRatesAdapter.this.callback != null) {
                if (CountryRatesAdapter.this.countries != null) {
                    CountryRatesAdapter.this.callback.onIndexSelected(CountryRatesAdapter.this.countries.size());
                } else {
                    CountryRatesAdapter.this.callback.onIndexSelected(0);
                }
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public CountryRatesAdapter.CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zippi_out_rates_country_name_item_lay, null);
        return new CountryRatesAdapter.CountryViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final CountryRatesAdapter.CountryViewHolder holder, final int position) {
        CountryObject country = countries.get(position);
        // With filterText "a" and the name "Bahamas", the positions are 1, 3 and 5, and each gets
        // a one-character span in the search colour.
        List<Integer> positions = findMatchPositions(country.getCountryName());

        if (positions != null && positions.size() > 0) {
            SpannableString ss = new SpannableString(country.getCountryName());
            int color = ContextCompat.getColor(context, R.color.common_search_color_col);
            for (Integer matchStart : positions) {
                // Each span covers filterText.length() characters from its match. The indices come
                // from the lowercased name, so they fit the original name as long as lowercasing
                // keeps its length.
                ss.setSpan(new ForegroundColorSpan(color), matchStart, matchStart + filterText.length(), 0);
            }
            holder.nameView.setText(ss, TextView.BufferType.SPANNABLE);
        } else {
            // No match or no filter text: setting plain text clears any spans left from the
            // holder's earlier use.
            holder.nameView.setText(country.getCountryName());
        }
        holder.codeView.setText(country.getCountryCode());

        // A new listener is created on every bind. It reads the position when the tap happens, not
        // now.
        holder.itemView.setOnClickListener(new CountryRateClickListener(this, holder));
    }

    /**
     * Receives the tapped row's position within the currently shown, possibly filtered, list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView nameView;
        public VodiTextView codeView;

        public CountryViewHolder(View convertView) {
            super(convertView);

            this.nameView = (VodiTextView) convertView.findViewById(R.id.zippi_out_country_name_item_tv_id);
            this.codeView = (VodiTextView) convertView.findViewById(R.id.zippi_out_country_code_item_tv_id);
        }
    }
}
