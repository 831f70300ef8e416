/*
 * Backs a list of payment-history filters, one row per ProductType, each with a fixed label and
 * icon and a selected state for the current filter. getView recycles rows with the view-holder
 * pattern and maps each type to its string and drawable. The selection lives in selectedType.
 * setSelectedType only stores it, so the rows show the change only after the list redraws.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class PaymentFilterAdapter extends SearchableBaseAdapter {
    public Context context;
    public List<ProductType> types;
    /**
     * The row whose type equals this one is drawn as selected; null selects no row.
     */
    public ProductType selectedType;

    public PaymentFilterAdapter(Context context, List<ProductType> types, ProductType selectedType) {
        this.context = context;
        this.types = types;
        this.selectedType = selectedType;
    }

    public ProductType getSelectedType() {
        return selectedType;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return types != null ? types.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or a position outside 0..size-1, for example position 3 of
        // a 3-item list.
        if (types != null){
            if (!(position < 0 || position >= types.size())) {
                return types.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FilterItemHolder holder;
        // A new row is inflated and its child views are looked up once. The holder is kept in the
        // view's tag so that reused rows skip findViewById.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.topmenu_sliding_payment_history_filter_item_lay, parent, false);

            holder = new FilterItemHolder();
            holder.rowView = convertView.findViewById(R.id.topmenu_sliding_payment_history_filter_item_id);
            holder.logoView = (ImageViewRecyclable) convertView.findViewById(R.id.topmenu_sliding_payment_history_filter_item_logo_id);
            holder.labelView = (VodiTextView) convertView.findViewById(R.id.topmenu_sliding_payment_history_filter_item_text_id);

            convertView.setTag(holder);
        } else {
            holder = (FilterItemHolder) convertView.getTag();
        }

        final ProductType entry = types.get(position);
        // Types without a case below keep an empty label and resource id 0.
        String label = "";
        int resourceId = 0;
        switch (entry){
            case PREMIUMCALL:
                label = context.getString(R.string.common_zippi_out_str);
                resourceId = R.drawable.zpoint_zippi_out_icon;
                break;

            case EGIFT:
                label = context.getString(R.string.common_egift_card_str);
                resourceId = R.drawable.zpoint_send_egift_card_icon;
                break;

            case TOPUP_MYPHONE:
                label = context.getString(R.string.signup_welcome_topup_myphone_title_str);
                resourceId = R.drawable.zpoint_recharge_my_phone_icon;
                break;

            case TOPUP_FRIENDS:
                label = context.getString(R.string.topup_select_amount_top_friend_title_str);
                resourceId = R.drawable.zpoint_send_mobile_recharge_icon;
                break;

            case MISS_UNIVERSE_VOTE:
                label = context.getString(R.string.missuniverse_voting_title_str);
                resourceId = R.drawable.zpoint_voting_icon;
                break;

            case ALL:
                label = context.getString(R.string.topmenu_sliding_payment_history_all_payments_str);
                resourceId = R.drawable.all_payment_history_icon_dra;
                break;

            case STICKER:
                label = context.getString(R.string.message_sticker_store_header_str);
                resourceId = R.drawable.payment_history_sticker_store_dra;
                break;
        }

        holder.logoView.setImageResource(resourceId);
		
		holder.labelView.setText(label);
		
		// Selection is set both ways because a recycled row may still be marked from its previous
		// position.
		if (entry == selectedType){
			holder.rowView.setSelected(true);
		} else {
			holder.rowView.setSelected(false);
		}

        return convertView;
    }

    /**
     * Stores the new filter without notifying; the caller must redraw the list for the rows to
     * update.
     */
    public void setSelectedType(ProductType type){
        this.selectedType = type;
    }

    private class FilterItemHolder {
        public View rowView;
        public ImageViewRecyclable logoView;
        public VodiTextView labelView;
    }
}
