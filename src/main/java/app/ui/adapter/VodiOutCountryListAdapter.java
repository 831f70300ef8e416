/*
 * Feeds a RecyclerView with a fixed "All" row at position 0 followed by one row per country in
 * filteredCountries, so adapter positions run one ahead of that list. Search goes through the
 * lazily created CountryFilter. It matches on the Filter's worker thread. publishResults then
 * stores the trimmed query and replaces filteredCountries with a sorted match list or a single
 * not-found row. It also shows or hides the All row and tells the EmptyStateListener.
 * onBindViewHolder reads allChecked, allRowHidden, selectedCode and searchQuery to mark the chosen
 * row and highlight the query, and hands clicks to listener objects that receive this adapter and
 * the row position.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import app.comparators.CountryNameComparator;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VodiOutCountryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types from getItemViewType: TYPE_ALL only for position 0, TYPE_COUNTRY for every other
     * position.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_COUNTRY = 1;

    public Context context;
    /**
     * Full source list; the filter always searches this one, never filteredCountries.
     */
    public List<CountryObject> countries;
    /**
     * Rows shown after the All row. The constructor and setCountries fill it with a separate copy
     * of countries, while publishResults sets it to the filter's result list, a sorted copy or a
     * one-row placeholder list.
     */
    public List<CountryObject> filteredCountries;
    /**
     * Trimmed text of the last published filter constraint, null until a result is published; used
     * only to highlight matches in country names.
     */
    public String searchQuery;

    // State of ALL option
    public boolean allChecked;
    /**
     * Set true when a search finds nothing, collapsing the All row; reset to false by any
     * non-empty result.
     */
    public boolean allRowHidden;

    /**
     * Compared case-sensitively with each country's getCountryCodeNameV3 to mark the selected row;
     * null makes the All row count as checked.
     */
    public String selectedCode;

    public CountryFilter countryFilter;
    public OnCountrySelectedListener countrySelectedListener;
    public EmptyStateListener emptyStateListener;


    /**
     * The caller's list is kept by reference in countries while filteredCountries gets its own
     * copy, so later edits to the caller's list change what the filter searches but not what is
     * shown.
     */
    public VodiOutCountryListAdapter(Context context, List<CountryObject> countries, String selectedCode) {
        this.context = context;
        this.countries = countries;
        this.selectedCode = selectedCode;
        filteredCountries = new ArrayList<>();
        filteredCountries.addAll(countries);
    }

    /**
     * Static accessors and setters take the adapter as an argument; each setter returns the value
     * it stored.
     */
    public static Context getContext(VodiOutCountryListAdapter adapter) {
        return adapter.context;
    }

    public static String getSearchQuery(VodiOutCountryListAdapter adapter) {
        return adapter.searchQuery;
    }

    public static List<CountryObject> getCountries(VodiOutCountryListAdapter adapter) {
        return adapter.countries;
    }

    public static EmptyStateListener getEmptyStateListener(VodiOutCountryListAdapter adapter) {
        return adapter.emptyStateListener;
    }

    public static boolean setAllChecked(VodiOutCountryListAdapter adapter, boolean allChecked) {
        adapter.allChecked = allChecked;
        return allChecked;
    }

    public static String setSearchQuery(VodiOutCountryListAdapter adapter, String searchQuery) {
        adapter.searchQuery = searchQuery;
        return searchQuery;
    }

    public static List<CountryObject> setFilteredCountries(VodiOutCountryListAdapter adapter, List<CountryObject> filteredCountries) {
        adapter.filteredCountries = filteredCountries;
        return filteredCountries;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the All row: with 3 filtered countries the adapter reports 4 items,
        // and with only the not-found placeholder it reports 2.
        return filteredCountries.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Country rows read filteredCountries at adapterPosition - 1, so position 2 maps to index
        // 1.
        int adapterPosition = holder.getAdapterPosition();
        if (holder instanceof AllCountryViewHolder) {
            AllCountryViewHolder allCountryViewHolder = (AllCountryViewHolder) holder;
            if (allRowHidden) {
                allCountryViewHolder.rootLayout.setVisibility(View.GONE);
            } else {
                allCountryViewHolder.rootLayout.setVisibility(View.VISIBLE);
            }

            // With no selected code the All row is forced checked, and allChecked stays true
            // afterwards until setAllChecked changes it.
            if (selectedCode == null) {
                allChecked = true;
            }
            // State of All item
            if (allChecked) {
                allCountryViewHolder.nameText.setTypeface(allCountryViewHolder.nameText.getTypeface(), Typeface.BOLD);
                allCountryViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                allCountryViewHolder.nameText.setTypeface(allCountryViewHolder.nameText.getTypeface(), Typeface.NORMAL);
                allCountryViewHolder.checkIcon.setVisibility(View.GONE);
            }


            allCountryViewHolder.itemView.setOnClickListener(new ClickPositionListener(this, adapterPosition));

        } else if (holder instanceof CountryViewHolder) {
            CountryViewHolder countryViewHolder = (CountryViewHolder) holder;

            if (allChecked) {
                countryViewHolder.checkIcon.setVisibility(View.GONE);
            } else {
                countryViewHolder.checkIcon.setVisibility(View.VISIBLE);
            }
            countryViewHolder.checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contact_addedit_check_icon_dra));
            countryViewHolder.checkIcon.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            // From here the icon stays hidden for the not-found row; real country rows get their
            // final icon visibility below from selectedCode.
            countryViewHolder.checkIcon.setVisibility(View.GONE);
            // The placeholder row built by publishResults is recognised by its name equalling the
            // localized not-found string, ignoring case; it is centred and made focusable.
            if (filteredCountries.get(adapterPosition - 1).getCountryName().equalsIgnoreCase(context.getString(R.string.common_not_found_str))) {
                countryViewHolder.nameText.setText(countryViewHolder.itemView.getResources().getString(R.string.common_not_found_str));
                countryViewHolder.nameText.setGravity(Gravity.CENTER);
                countryViewHolder.itemView.setFocusable(true);
            } else {
                countryViewHolder.itemView.setFocusable(false);
                CountryObject country = filteredCountries.get(adapterPosition - 1);
                if (country != null) {
                    int color = ContextCompat.getColor(context, R.color.common_search_color_col);
                    // Utils.highlightText receives the name, the stored query and a colour span
                    // for the matched text.
                    Utils.highlightText(countryViewHolder.nameText, country.getCountryName(), searchQuery, new ForegroundColorSpan(color));
                }
                countryViewHolder.nameText.setGravity(Gravity.START);
                // Only the row whose code equals selectedCode gets the check icon and bold text;
                // every other row is reset, because recycled holders keep the previous row's
                // state.
                if (filteredCountries.get(adapterPosition - 1).getCountryCodeNameV3().equals(selectedCode)) {
                    countryViewHolder.checkIcon.setVisibility(View.VISIBLE);
                    countryViewHolder.nameText.setTypeface(countryViewHolder.nameText.getTypeface(), Typeface.BOLD);
                } else {
                    countryViewHolder.checkIcon.setVisibility(View.GONE);
                    countryViewHolder.nameText.setTypeface(countryViewHolder.nameText.getTypeface(), Typeface.NORMAL);
                }
            }

            countryViewHolder.itemView.setOnClickListener(new CountryItemClickListener(this, adapterPosition));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ALL) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.vodiout_item_all_country_lay, parent, false);

            return new AllCountryViewHolder(row);

        } else if (viewType == TYPE_COUNTRY) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_vodiout_item_country_dialog_lay, parent, false);

            return new CountryViewHolder(row);

        } else {
            // Not reached through this adapter, since getItemViewType only returns TYPE_ALL or
            // TYPE_COUNTRY.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_ALL;
        else
            return TYPE_COUNTRY;
    }

    public List<CountryObject> getFilteredCountries() {
        return filteredCountries;
    }


    public OnCountrySelectedListener getCountrySelectedListener() {
        return countrySelectedListener;
    }

    public void setCountrySelectedListener(OnCountrySelectedListener countrySelectedListener) {
        this.countrySelectedListener = countrySelectedListener;
    }

    /**
     * Takes effect on the next bind; it does not notify the view itself.
     */
    public void setAllRowHidden(boolean allRowHidden) {
        this.allRowHidden = allRowHidden;
    }


    public class CountryViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView nameText;
        public ImageViewRecyclable checkIcon;

        public CountryViewHolder(View itemView) {
            super(itemView);
            nameText = (VodiTextView) itemView.findViewById(R.id.item_country_name_id);
            checkIcon = (ImageViewRecyclable) itemView.findViewById(R.id.country_checked_id);
        }
    }

    public class AllCountryViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public VodiTextView nameText;
        public ImageViewRecyclable checkIcon;

        public AllCountryViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.vodiout_all_country_lay_id);
            nameText = (VodiTextView) itemView.findViewById(R.id.all_country_text_id);
            checkIcon = (ImageViewRecyclable) itemView.findViewById(R.id.all_country_check_id);
            // The All row's icon is tinted once here, while country rows re-tint theirs on every
            // bind.
            checkIcon.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        }
    }


    class CountryFilter extends Filter {

        public CountryFilter() {
        }

        @Override
        @SuppressLint("DefaultLocale")
        public FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();

            if (constraint != null && constraint.toString().trim().length() > 0) {
                String query = constraint.toString().trim();

                List<CountryObject> filteredList = new ArrayList<>();
                for (CountryObject country : countries) {

                    if (country != null) {
                        String countryName = country.getCountryName();
                        String countryCode = country.getCountryCodeNameV3();

                        if (countryName.toLowerCase().contains(
                                query.toLowerCase())
                                || countryCode.toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(country);
                        }
                    }
                }

                filterResults.values = filteredList;
                filterResults.count = filteredList.size();

            } else {
                synchronized (this) {
                    filterResults.count = countries.size();
                    filterResults.values = countries;
                }
            }

            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering; a null constraint stores an empty
            // query.
            setSearchQuery(VodiOutCountryListAdapter.this, constraint != null ? constraint.toString().trim() : "");

            if (results.count > 0) {
                List matches = (ArrayList) results.values;

                // A result equal to the full list, as for a blank query, is shown in its original
                // order; any narrower result goes through sortCountries.
                if (matches.equals(countries)) {
                    setFilteredCountries(VodiOutCountryListAdapter.this, matches);
                } else {

                    setFilteredCountries(VodiOutCountryListAdapter.this, sortCountries(matches));
                }

                setAllRowHidden(false);
                if (emptyStateListener != null) {
                    emptyStateListener.onEmptyStateChanged(false);
                }

            } else {

                // No match: a single CountryObject carrying the not-found name becomes the only
                // row and the All row is hidden, so the list shows just the placeholder.
                List<CountryObject> notFoundRows = new ArrayList<>();
                CountryObject notFoundRow = new CountryObject();
                notFoundRow.setCountryName(context.getString(R.string.common_not_found_str));
                notFoundRows.add(notFoundRow);
                setFilteredCountries(VodiOutCountryListAdapter.this, notFoundRows);
                setAllRowHidden(true);
                if (emptyStateListener != null) {
                    emptyStateListener.onEmptyStateChanged(true);
                }
            }
            // The whole list is redrawn because both the row count and the All row may change.
            notifyDataSetChanged();
        }

    }

    /**
     * Returns a new list with nulls dropped, ordered by CountryNameComparator; the argument is
     * left unchanged.
     */
    public List<CountryObject> sortCountries(List<CountryObject> countries) {
        List<CountryObject> ret = new ArrayList<>();
        for (CountryObject obj : countries) {
            if (obj != null) {
                ret.add(obj);
            }
        }
        Collections.sort(ret, new CountryNameComparator());
        return ret;
    }

    /**
     * One filter is created on first use and reused by later calls.
     */
    public Filter getCountryFilter() {
        if (countryFilter == null) {
            countryFilter = new CountryFilter();
        }
        return countryFilter;
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(int position);
    }

    public interface EmptyStateListener {
        /**
         * Receives true when a search finds nothing and false when it finds at least one country.
         */
        void onEmptyStateChanged(boolean isEmpty);
    }

    public void setEmptyStateListener(EmptyStateListener emptyStateListener) {
        this.emptyStateListener = emptyStateListener;
    }

    /**
     * Replaces the source list and resets the shown rows to a copy of it without notifying the
     * view; searchQuery and allRowHidden keep their values.
     */
    public void setCountries(List<CountryObject> countries) {
        this.countries = countries;
        filteredCountries = new ArrayList<>();
        filteredCountries.addAll(countries);
    }
}
