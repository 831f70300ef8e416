/*
 * Array-backed dialog list that shows strings or StatusMessage texts in one row layout and narrows
 * them with a case-insensitive substring filter. The constructor snapshots the given list into
 * allItems; filter clears items, refills it from that snapshot, and getView renders whatever items
 * then holds. Row height and text size are fixed when a row view is first inflated and kept on
 * reuse through the view tag.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import app.parcel.StatusMessage;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("InflateParams")
public class DialogOptionArrayAdapter extends MainThreadArrayAdapter<Object> {
    public ArrayList<Object> items;
    /**
     * Copy taken once in the constructor, so clearing items does not touch it; every filter call
     * rebuilds items from this list.
     */
    public ArrayList<Object> allItems;

    public boolean useLargeText;
    public int itemHeight = 0;

    public DialogOptionArrayAdapter(Context context, int viewResId, ArrayList<Object> items,
                               boolean largeText) {
        super(context, viewResId, items);
        this.items = items;
        this.allItems = new ArrayList<Object>();
        allItems.addAll(this.items);
        useLargeText = largeText;
        // Row height scales with device width at 170 px per 1080: width 1080 gives 170, and width
        // 720 gives 122400 / 1080 = 113 after integer division. A width below 7 yields 0, and
        // getView then leaves the inflated height unchanged.
        itemHeight = SaveData.getInstance().getDeviceWidth() * 170 / 1080;
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());

        String tempString = "";
        this.items.clear();
        if (charText.length() == 0) {
            this.items.addAll(this.allItems);
        } else {

            for (Object item : this.allItems) {
                if (item instanceof String) {
                    tempString = (String) item;
                } else if (item instanceof StatusMessage) {
                    tempString = ((StatusMessage) item).getMessage();
                } else {
                    // Other item types get an empty text, which only an empty query would contain,
                    // and that case never reaches this loop, so they are dropped.
                    tempString = "";
                }

                if (tempString.toLowerCase(Locale.getDefault()).contains(charText)) {
                    // The matched text is added, not the item itself, so after a non-empty filter
                    // a StatusMessage entry is held as a plain String.
                    items.add(tempString);
                }
            }

        }
        notifyDataSetChanged();
    }

    public int getCount() {
        if (this.items != null && this.items.size() > 0)
            return this.items.size();
        else
            return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        CountryViewHolder viewHolder = null;

        if (v == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater
                    .inflate(
                            R.layout.signup_custom_item_country_dialog_lay,
                            parent, false);

            viewHolder = new CountryViewHolder();
            viewHolder.nameView = (VodiTextView) v
                    .findViewById(R.id.signup_item_country_name_id);

            viewHolder.divider = v
                    .findViewById(R.id.item_line_id);

            if (itemHeight > 0)
                viewHolder.nameView.getLayoutParams().height = itemHeight;

            if (this.useLargeText)
                viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        MetricUtils.dpToPx(28));
            else
                viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        MetricUtils.dpToPx(18));

            // The holder is stored on the view so a recycled convertView skips the lookups and
            // sizing above.
            v.setTag(viewHolder);
        } else {
            viewHolder = (CountryViewHolder) v.getTag();
        }

        Object object = this.items.get(position);

        if (object instanceof String) {
            viewHolder.nameView.setText((String) object);
        } else if (object instanceof StatusMessage) {
            viewHolder.nameView.setText(((StatusMessage) object).getMessage());
        }

        // Only the last row hides its divider; both branches set visibility because a recycled
        // view may carry the other state.
        if (position == this.getCount() - 1) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return v;
    }

    public class CountryViewHolder {
        public VodiTextView nameView;
        public View divider;
    }
}
