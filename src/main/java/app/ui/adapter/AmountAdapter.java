/*
 * Shows a list of top-up amount products, each row giving its formatted destination amount and
 * currency, with at most one row drawn as selected. The selection is only an index held in
 * selectedPosition: select records it and getView reads it while styling each row, so the list
 * must be redrawn after select for the change to show. setAmounts likewise swaps the list without
 * refreshing.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.List;

public class AmountAdapter extends SearchableBaseAdapter {
    public Context context;
    public List<ProductObject> amounts;
    /**
     * -1 matches no row, so until select is called every row is drawn disabled in the normal
     * colours.
     */
    public int selectedPosition = -1;

    public AmountAdapter(Context context, List<ProductObject> amounts) {
        this.context = context;
        this.amounts = amounts;
    }

    public static class AmountViewHolder {
        public TextView amountView;
        public TextView currencyView;
    }

    @Override
    public int getCount() {
        return amounts != null ? amounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (amounts != null && position >=0 && position < amounts.size()) {
            return amounts.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AmountViewHolder holder;

        // New rows are inflated and their two text views cached in the tag; recycled rows reuse
        // that holder, so findViewById runs once per row view.
        if (row == null) {
            holder = new AmountViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.topup_rowdetail_amountlist_lay, parent, false);
            holder.amountView = (TextView) row.findViewById(R.id.topup_amount_item_amount_id);
            holder.currencyView = (TextView) row.findViewById(R.id.topup_amount_item_curr_id);
            row.setTag(holder);
        } else {
            holder = (AmountViewHolder) row.getTag();
        }

        holder.amountView.setText(Utils.formatCurrency(amounts.get(position).getDestAmount()));
        holder.currencyView.setText(String.valueOf(amounts.get(position).getDestCurr()));

        // Update selected row style
        if (selectedPosition == position) {
            row.setEnabled(true);
            holder.amountView.setTextColor(ContextCompat.getColor(context, R.color.common_text_white_col));
            holder.currencyView.setTextColor(ContextCompat.getColor(context, R.color.common_text_white_col));
        } else {
            row.setEnabled(false);
            holder.amountView.setTextColor(ContextCompat.getColor(context, R.color.topup_amount_normal_text_amount_col));
            holder.currencyView.setTextColor(ContextCompat.getColor(context, R.color.topup_amount_normal_text_curr_col));
        }
        return row;
    }

    public void setAmounts(List<ProductObject> amounts) {
        this.amounts = amounts;
    }
    /**
     * Returns the stored index; passing the current index changes nothing, and no range check is
     * made, so an out-of-range value simply matches no row.
     */
    public int select(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
        }
        return selectedPosition;
    }

    public List<ProductObject> getAmounts() {
        return amounts;
    }
}
