/*
 * Feeds a list view with one row per raffle month, showing the month's name and a divider line
 * under every row except the last. Rows are recycled: on first inflation a holder caching the two
 * child views is stored in the row's tag, and later binds read it back instead of looking the
 * views up again.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.RaffleMonthObject;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class RaffleMonthAdapter extends SearchableBaseAdapter {

    public ArrayList<RaffleMonthObject> months;
    public Context context;

    public RaffleMonthAdapter(Context context, ArrayList<RaffleMonthObject> months) {
        this.months = months;
        this.context = context;
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public Object getItem(int position) {
        return months.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated without
        // a parent and its child views are found once; otherwise the cached holder comes back from
        // the tag.
        if (convertView == null) {
            holder = new MonthViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.custom_raffle_ticket_month_item, null);
            holder.nameText = (VodiTextView) convertView.findViewById(R.id.txt_name_month);
            holder.divider = convertView.findViewById(R.id.line_id);
            convertView.setTag(holder);
        } else {
            holder = (MonthViewHolder) convertView.getTag();
        }
        holder.nameText.setText(months.get(position).getName());

        // The divider is set in both branches because a recycled row may have been the last one
        // before; with 3 months, only position 2 hides it.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Holds the name text and divider of one row so that getView can skip repeated view lookups.
     */
    public class MonthViewHolder {
        public VodiTextView nameText;
        public View divider;
    }
}
