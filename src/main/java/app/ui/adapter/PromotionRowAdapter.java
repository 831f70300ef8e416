/*
 * Fills a promotion table in which each row is a list of strings read by column position: order,
 * name, phone, country, active friends, winnings amount, a row type and a background colour.
 * Missing columns show as empty text, and unparsable colour or amount values fall back rather than
 * failing. Each holder also measures its row and stores the height on the adapter, so
 * getMeasuredHeight reports the most recently created holder's measurement.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.List;

public class PromotionRowAdapter extends RecyclerView.Adapter<PromotionRowAdapter.PromotionViewHolder> {

    public List<List<String>> rows;
    public Context context;
    public int measuredHeight;

    public PromotionRowAdapter(Context context,
                               List<List<String>> rows) {
        this.rows = rows;
        this.context = context;
    }

    public int  getMeasuredHeight() {
        return measuredHeight;
    }

    public void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }

    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zpoint_promotion_rows, parent, false);
        PromotionViewHolder viewHolder = new PromotionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PromotionViewHolder holder, int position) {
        List<String> row = rows.get(position);
        if (row != null) {
            int color = ContextCompat.getColor(context,
                    R.color.message_background_control_bar_col);
            // Column 7 holds a colour string for Color.parseColor, such as #FF8800; an unparsable
            // value is caught and the default bar colour is kept.
            if ((row.size() > 7) && !TextUtils.isEmpty(row.get(7))) {
                try {
                    color = Color.parseColor(row.get(7));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.rowLayout.setBackgroundColor(color);
            holder.orderView.setText(row.size() > 0 ? row.get(0) : "");
            holder.nameView.setText(row.size() > 1 ? row.get(1) : "");
            holder.phoneView.setText(row.size() > 2 ? row.get(2) : "");
            holder.countryView.setText(row.size() > 3 ? row.get(3) : "");
            holder.activeFriendsView.setText(row.size() > 4 ? row.get(4) : "");
            try {
                // Column 5 is parsed as a number and formatted as currency; a missing column gives
                // an empty string, which fails to parse and leaves empty text, and a value like
                // n/a is shown as written.
                BigDecimal currency =  BigDecimal.valueOf(Double.parseDouble(row.size() > 5 ? row.get(5) : ""));
                holder.winVcoinsView.setText(Utils.formatCurrency(currency));
            } catch (Exception e) {
                holder.winVcoinsView.setText(row.size() > 5 ? row.get(5) : "");
            }
        }
        // Runs even for a null row; that case and a row with fewer than seven columns throw here
        // and are caught. A type of 1 replaces any background from column 7 with the detail
        // colour.
        try {
            int type = Integer.parseInt(row.get(6));
            if (type == 1) {
                holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.zpoint_promotion_row_detail_background_col));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return rows != null && rows.size() > 0 ? rows.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class PromotionViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rowLayout;
        public VodiTextView orderView;
        public VodiTextView nameView;
        public VodiTextView phoneView;
        public VodiTextView countryView;
        public VodiTextView activeFriendsView;
        public VodiTextView winVcoinsView;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.zpoint_promotion_rows_lay_id);
            countryView = (VodiTextView) itemView.findViewById(R.id.zpoint_promotion_country_column_id);
            nameView = (VodiTextView) itemView.findViewById(R.id.zpoint_promotion_name_column_id);
            activeFriendsView = (VodiTextView) itemView.findViewById(R.id.zpoint_promotion_new_active_friends_column_id);
            orderView = (VodiTextView) itemView.findViewById(R.id.zpoint_promotion_order_column_id);
            phoneView = (VodiTextView) itemView.findViewById(R.id.zpoint_promotion_phone_column_id);
            winVcoinsView = (VodiTextView) itemView.findViewById(R.id.zpoint_promotion_win_vcoins_column_id);
            // Measured at up to the device width with unbounded height, before any text is bound,
            // so the stored height is that of the empty row layout.
            itemView.measure(View.MeasureSpec.makeMeasureSpec(SaveData.getInstance().getDeviceWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.UNSPECIFIED);
            setMeasuredHeight(itemView.getMeasuredHeight());
        }
    }
}
