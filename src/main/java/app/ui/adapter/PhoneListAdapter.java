/*
 * Lists phone numbers in a dialog, showing each raw number and hiding the divider under the last
 * row. Numbers flagged as disabled in the dialog are greyed out and disabled. Each bound row gets
 * a PhoneListRowClickListener built from the adapter and the holder. getItem returns the typed
 * PhoneObject, or null when the position is out of range.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class PhoneListAdapter extends SearchableAdapter<PhoneListAdapter.PhoneViewHolder> {
    public List<PhoneObject> phones;
    public boolean showPrice;

    /**
     * There is no explicit super call, so SearchableAdapter's no-argument constructor runs and the
     * list is kept only in phones.
     */
    public PhoneListAdapter(Context context, List<PhoneObject> phones, boolean showPrice) {
        this.phones = phones;
        // context field is inherited from SearchableAdapter
        this.context = context;
        this.showPrice = showPrice;
    }

    @Override
    public void onBindViewHolder(PhoneViewHolder holder, int position) {
        // This only ever turns the price on. With showPrice false, the price view keeps the
        // visibility set in the layout, since nothing here hides it.
        if (showPrice) {
            holder.priceText.setVisibility(View.VISIBLE);
        }

        if (phones.get(position) != null) {
            if (phones.get(position) instanceof PhoneObject) {
                PhoneObject phoneObj = phones.get(position);

                holder.numberText.setText(phoneObj.getRawPhone());

                // A disabled row ignores presses, through setEnabled(false), and is drawn at 30%
                // opacity. Enabled rows reset both values because holders are recycled.
                if (phoneObj.isDisableInDialog()) {
                    holder.itemView.setEnabled(false);
                } else {
                    holder.itemView.setEnabled(true);
                }

                if (phoneObj.isDisableInDialog()) {
                    holder.contentLayout.setAlpha(0.3f);
                } else {
                    holder.contentLayout.setAlpha(1f);
                }
            }
        }

        // Compared with getItemCount(), so the last row of the current list has no divider.
        if (position == getItemCount() - 1) {
            holder.itemLine.setVisibility(View.GONE);
        } else {
            holder.itemLine.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new PhoneListRowClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        if (phones != null) {
            return phones.size();
        }
        return 0;
    }

    @Override
    public PhoneObject getItem(int position) {
        if (phones != null && position >= 0 && position < phones.size()) {
            return phones.get(position);
        }

        return null;
    }

    @Override
    public PhoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_dialog_premium_contact_item_lay, parent, false);
        PhoneViewHolder vh = new PhoneViewHolder(v);
        return vh;
    }

    public class PhoneViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView numberText;
        public VodiTextView priceText;
        public View itemLine;
        public LinearLayout contentLayout;

        public PhoneViewHolder(View v) {
            super(v);
            numberText = v.findViewById(R.id.custom_dialog_premium_contact_item_number_id);
            priceText = v.findViewById(R.id.custom_dialog_premium_contact_item_price_id);
            itemLine = v.findViewById(R.id.item_line_id);
            contentLayout = v.findViewById(R.id.custom_dialog_premium_contact_content_id);
        }
    }
}
