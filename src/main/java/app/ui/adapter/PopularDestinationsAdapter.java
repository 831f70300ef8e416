/*
 * Grid adapter for destination rates with two layouts, chosen by ratesMode. One is a two-column
 * rates grid with a type icon, location and rate. The other is a three-column popular-destinations
 * grid with rate, location and one toggleable selection. getView inflates and caches views per
 * row, then calls updateGridFlags, which writes the four show* fields that getView passes straight
 * to the cell's CustomGridViewItem.updateView. Sizes are scaled from the device width in SaveData
 * against a 1080-pixel reference.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.ZippiOutRatePopularDestinationsObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomGridViewItem;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class PopularDestinationsAdapter extends SearchableBaseAdapter {

    public Context context;
    public List<ZippiOutRatePopularDestinationsObject> destinations;
    public int deviceWidth;
    /**
     * These edge flags are shared between updateGridFlags and getView and hold only the last
     * computed cell, so they are valid only right after updateGridFlags runs for the row being
     * bound.
     */
    public boolean showTop;
    public boolean showLeft;
    public boolean showRight;
    public boolean showBottom;
    public boolean ratesMode;
    /**
     * -1 means no cell is selected; only the popular-destinations layout reads it.
     */
    public int selectedIndex = -1;

    public PopularDestinationsAdapter(Context context, List<ZippiOutRatePopularDestinationsObject> destinations, boolean ratesMode) {
        this.context = context;
        this.destinations = destinations;
        this.ratesMode = ratesMode;
        this.deviceWidth = SaveData.getInstance().getDeviceWidth();
    }

    /**
     * Selecting the already-selected index clears the selection: with selectedIndex 2,
     * toggleSelection(2) returns -1 and toggleSelection(4) returns 4. Nothing is redrawn here, so
     * the caller must refresh the views.
     */
    public int toggleSelection(int index) {
        if (this.selectedIndex != index) {
            this.selectedIndex = index;
        } else {
            this.selectedIndex = -1;
        }
        return this.selectedIndex;
    }

    @Override
    public int getCount() {
        int ratesCount = 0;
        if (this.destinations != null && this.destinations.size() > 0) {
            ratesCount = this.destinations.size();
        }
        return ratesCount;
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing.
        Object obj = null;
        if (this.destinations != null && position >= 0 && position < this.destinations.size()) {
            obj = this.destinations.get(position);
        }
        return obj;
    }

    @Override
    public boolean isEnabled(int position) {
        return !this.ratesMode;
    }

    public List<ProductObject> getProducts() {
        return null;
    }

    public void setProducts(List<ProductObject> products) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DestinationViewHolder holder = null;

        // New rows look up only the views of the current mode, so the other mode's holder fields
        // stay null. Recycled rows reuse that holder, which relies on ratesMode not changing after
        // rows exist.
        if (convertView == null) {
            holder = new DestinationViewHolder();
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.zippi_out_rates_grid_destinations_item_lay, parent, false);
            holder.root = convertView.findViewById(R.id.zippi_out_destinations_item_id);
            holder.popularContainer = (LinearLayout) convertView.findViewById(R.id.zippi_out_popular_id);
            holder.ratesContainer = (LinearLayout) convertView.findViewById(R.id.zippi_out_rates_of_country_item_id);

            if (this.ratesMode) {
                holder.typeIcon = (ImageViewRecyclable) convertView.findViewById(R.id.zippi_out_rates_of_country_item_type_iv_id);
                holder.typeText = (VodiTextView) convertView.findViewById(R.id.zippi_out_rates_of_country_item_type_tv_id);
                holder.rateText = (AutofitTextView) convertView.findViewById(R.id.zippi_out_rates_of_country_item_rate_tv_id);

                // Sizes scale a 1080-wide design with integer division: at deviceWidth 720 the
                // cell is 720*426/1080 = 284 px tall and the rate text is 720*386/1080 = 257 px
                // wide.
                holder.root.getLayoutParams().height = deviceWidth * 426 / 1080;
                holder.typeText.setMaxLines(2);
                holder.rateText.getLayoutParams().width = deviceWidth * 386 / 1080;
            } else {
                holder.amount = (AutofitTextView) convertView.findViewById(R.id.zippi_out_destinations_amount_item_id);
                holder.currency = (VodiTextView) convertView.findViewById(R.id.zippi_out_destinations_curr_item_id);
                holder.states = (VodiTextView) convertView.findViewById(R.id.zippi_out_destinations_states_item_id);
                holder.states.getLayoutParams().height = deviceWidth * 74 / 1080;
            }
            Utils.applyMediumFont(context, holder.amount, holder.rateText);
            convertView.setTag(holder);

        } else {
            holder = (DestinationViewHolder) convertView.getTag();
        }

        String rate = Utils.formatDecimal(Double.valueOf(this.destinations.get(position).getRate()), "#.####");

        if (this.ratesMode) {
            holder.ratesContainer.setVisibility(View.VISIBLE);
            holder.popularContainer.setVisibility(View.GONE);

            updateGridFlags(position, getCount(), 2);

            // The type is matched to the mobile string case-insensitively. Any other non-empty
            // type gets the landline icon, and an empty type leaves whatever icon the recycled
            // view had.
            if (this.destinations.get(position).getType().equalsIgnoreCase(context.getResources().getString(R.string.common_mobile_str))) {
                holder.typeIcon.setBackgroundResource(R.drawable.zippi_out_rates_mobile_icon);
            } else if (!TextUtils.isEmpty(this.destinations.get(position).getType())) {
                holder.typeIcon.setBackgroundResource(R.drawable.zippi_out_rates_landlines_icon);
            }
            holder.typeText.setText(this.destinations.get(position).getLocation());
            holder.rateText.setText("" + rate);
        } else {
            holder.popularContainer.setVisibility(View.VISIBLE);
            holder.ratesContainer.setVisibility(View.GONE);

            updateGridFlags(position, getCount(), 3);

            holder.amount.setText("" + rate);
            holder.states.setText("" + String.valueOf(this.destinations.get(position).getLocation()));

            // The selected cell is enabled with white amount and currency text. Every other cell
            // is disabled and recoloured, so a recycled view does not keep an old highlight.
            if (this.selectedIndex == position) {
                convertView.setEnabled(true);
                holder.amount.setTextColor(ContextCompat.getColor(context, R.color.common_text_white_col));
                holder.currency.setTextColor(ContextCompat.getColor(context, R.color.common_text_white_col));
            } else {
                convertView.setEnabled(false);
                holder.amount.setTextColor(ContextCompat.getColor(context, R.color.calllog_title_background_color));
                holder.currency.setTextColor(ContextCompat.getColor(context, R.color.zippi_out_rates_destitantions_currency_col));
                holder.states.setTextColor(ContextCompat.getColor(context, R.color.signup_font_black_col));
            }
        }

        ((CustomGridViewItem) holder.root).updateView(this.showTop, this.showLeft, this.showRight, this.showBottom);

        return convertView;
    }

    /**
     * Derives edge flags for one cell from its position among size items in col columns. The row
     * count is size/col rounded up, or 1 when size is below col. For example, size 7 and col 3
     * give 3 rows, with the last row starting at index 6. Top and left are always off, right is
     * off in the last column, and bottom is off in the last row. With one row the last item keeps
     * its right edge: for size 3, col 3, position 2 first clears showRight, then sets it back.
     */
    private void updateGridFlags(int position, int size, int col) {
        int row = 1;
        this.showTop = false;
        this.showLeft = false;
        this.showRight = true;
        this.showBottom = true;

        // These two branches cover every size of at least col, since size equal to col always has
        // zero remainder.
        if (size > col && size % col > 0) {
            row = size / col + 1;
        } else if (size >= col && size % col == 0) {
            row = size / col;
        }

        int lastRowFirstIndex = (row - 1) * col;

        if (position % col == (col - 1)) {
            this.showRight = false;
        }

        if (row >= 2) {
            this.showBottom = true;
            if (position >= lastRowFirstIndex) {
                this.showBottom = false;
            } else {
                this.showBottom = true;
            }
        } else {
            this.showBottom = false;
            if (position == (size - 1)) {
                showRight = true;
            }
        }
    }

    /**
     * Per-row cache of looked-up views, stored in the row's tag; fields for the mode not in use
     * stay null.
     */
    public class DestinationViewHolder {
        public View root;
        public LinearLayout popularContainer;
        public LinearLayout ratesContainer;

        public AutofitTextView rateText;
        public AutofitTextView amount;
        public VodiTextView currency;
        public VodiTextView states;

        public VodiTextView typeText;
        public ImageViewRecyclable typeIcon;
    }
}
