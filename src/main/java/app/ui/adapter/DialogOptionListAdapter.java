/*
 * RecyclerView adapter for a searchable dialog list of strings or StatusMessage entries that
 * reports taps to a CountryClickListener. items is what gets bound and counted; allItems is a copy
 * taken at construction that filterItems rebuilds items from. Each view holder sizes and styles
 * its text once when created and registers itself as the row's click listener, so onBindViewHolder
 * only sets text and divider visibility.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import app.parcel.StatusMessage;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Locale;

public class DialogOptionListAdapter extends SearchableAdapter<DialogOptionListAdapter.CountryViewHolder> {

    public ArrayList<Object> items;
    public ArrayList<Object> allItems;
    public int itemHeight = 0;
    public boolean largeText;
    /**
     * Optional; while null, row taps are ignored.
     */
    public CountryClickListener listener;

    public void setListener(CountryClickListener listener) {
        this.listener = listener;
    }

    public DialogOptionListAdapter(Context context, int layout, ArrayList<Object> items, boolean largeText) {
        super(context, items);
        this.items = items;
        this.allItems = new ArrayList<>();
        this.allItems.addAll(items);
        this.largeText = largeText;
        // 170 px per 1080 px of device width, e.g. 720 gives 113 after integer division; a result
        // of 0 leaves the inflated height untouched.
        itemHeight = SaveData.getInstance().getDeviceWidth() * 170 / 1080;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.signup_custom_item_country_dialog_lay, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof String) {
            holder.countryName.setText(((String) item));
        } else if (item instanceof StatusMessage) {
            holder.countryName.setText(((StatusMessage) item).getMessage());
        }
        // The last row hides its divider; both branches are needed because holders are reused
        // across positions.
        if (position == getItemCount() - 1)
            holder.divider.setVisibility(View.INVISIBLE);
        else
            holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        } else
            return 0;
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View divider;
        public VodiTextView countryName;

        /**
         * Height and text size depend only on adapter fields, so they are applied once here rather
         * than on every bind; largeText picks 28 dp, otherwise 18 dp, both converted to pixels.
         */
        public CountryViewHolder(View v) {
            super(v);
            countryName = (VodiTextView) v.findViewById(R.id.signup_item_country_name_id);
            divider = v.findViewById(R.id.item_line_id);
            if (itemHeight > 0) {
                countryName.getLayoutParams().height = itemHeight;
            }
            if (largeText) {
                countryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(28));
            } else
                countryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(18));
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position is read at tap time; NO_POSITION shows up while the holder is being removed
            // or right after the data changed, and items.get with it would throw.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION)
                listener.onCountryClick(items.get(position), position);
        }
    }

    public void filterItems(String query) {
        query = query.toLowerCase(Locale.getDefault());
        // Clears the bound list in place; an empty query copies every entry of allItems back,
        // including types other than String and StatusMessage, which a non-empty query always
        // drops because their text stays empty.
        items.clear();
        if (query.length() == 0)
            items.addAll(allItems);
        else {
            for (Object obj : allItems) {
                String itemName = "";
                if (obj instanceof String) {
                    itemName = (String) obj;
                } else if (obj instanceof StatusMessage) {
                    itemName = ((StatusMessage) obj).getMessage();
                }
                // Matches are added as their original object, so after filtering a StatusMessage
                // entry stays a StatusMessage, and onCountryClick receives that object.
                if (itemName.toLowerCase(Locale.getDefault()).contains(query))
                    items.add(obj);
            }
        }
        notifyDataSetChanged();
    }

    public interface CountryClickListener {
        void onCountryClick(Object item, int position);
    }
}
