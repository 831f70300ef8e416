/*
 * Lists purchasable amounts, one row per product, showing the formatted destination amount and
 * currency with an Add button. A row whose amount and currency match selectedDetail is drawn as
 * selected, with "Added" text, a check icon and white text. Row taps go to a PositionClickListener
 * built with this adapter and the row position. Neither setProducts nor setSelectedDetail redraws
 * rows, so the caller must notify the adapter after changing them.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class WishListAmountAdapter extends RecyclerView.Adapter<WishListAmountAdapter.AmountViewHolder> {

    public Context context;
    public List<ProductObject> products;
    public WishListDetailBean selectedDetail;
    public AmountSelectListener listener;
    public List<WishListDetailBean> wishListDetails;

    public void setListener(AmountSelectListener listener) {
        this.listener = listener;
    }

    public void setProducts(List<ProductObject> products) {
        this.products = products;
    }

    public void setWishListDetails(List<WishListDetailBean> wishListDetails) {
        this.wishListDetails = wishListDetails;
    }

    public List<WishListDetailBean> getWishListDetails() {
        return wishListDetails;
    }

    public AmountSelectListener getListener() {
        return listener;
    }

    public WishListDetailBean getSelectedDetail() {
        return selectedDetail;
    }

    public void setSelectedDetail(WishListDetailBean selectedDetail) {
        this.selectedDetail = selectedDetail;
    }

    public WishListAmountAdapter(Context context, List<ProductObject> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public AmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wish_list_vodi_out_credit_amount_item_adapter_lay, parent, false);
        AmountViewHolder viewHolder = new AmountViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AmountViewHolder holder, final int position) {
        // Binding uses the holder's adapter position instead of the position argument, and the
        // click listener captures that value when the row is bound.
        final int pos = holder.getAdapterPosition();
        if (products != null) {
            // Every row is first reset to the unselected look, since a recycled row may have been
            // the selected one.
            holder.amountItem.setSelected(false);
            holder.purchaseButton.setText("Add");
            holder.purchaseButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.common_add_card_black_col));

            holder.amountText.setText(Utils.formatCurrency(products.get(pos).getDestAmount()) + " " + products.get(pos).getDestCurr());
            holder.amountItem.setOnClickListener(new PositionClickListener(this, pos));

            // Amounts are compared by their Utils.formatCurrency text and currencies
            // case-insensitively, so a row matches when both texts agree; if selectedDetail is
            // null, no row is marked.
            if (selectedDetail != null
                    && Utils.formatCurrency(products.get(pos).getDestAmount()).equalsIgnoreCase(Utils.formatCurrency(selectedDetail.getDestAmount()))
                    && products.get(pos).getDestCurr().equalsIgnoreCase(selectedDetail.getDestCurrency())) {
                holder.amountItem.setSelected(true);
                holder.purchaseButton.setText("Added");
                Drawable checkDrawable = context.getResources().getDrawable(R.drawable.common_icon_check_save_dra);
                // The check icon goes at the start of the button text, and the other three sides
                // are cleared.
                holder.purchaseButton.setCompoundDrawablesWithIntrinsicBounds(checkDrawable, null, null, null);
                holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.common_text_white_col));
            }
        }
    }

    /**
     * Returns null for null products or an out-of-range position instead of throwing.
     */
    public Object getItem(int position) {
        if (products != null) {
            if (position >= 0 && position < products.size()) {
                return products.get(position);
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (products != null) {
            return products.size();
        }
        return 0;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; it caches the
     * amount text, the button and the clickable item area.
     */
    public class AmountViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView amountText;
        public VodiTextView purchaseButton;
        public View amountItem;

        public AmountViewHolder(View v) {
            super(v);
            amountText = (VodiTextView) v.findViewById(R.id.vodiout_amount_id);
            purchaseButton = (VodiTextView) v.findViewById(R.id.vodiout_purchase_button_id);
            amountItem = v.findViewById(R.id.amount_item_id);
        }
    }

    /**
     * Receives the position of a chosen amount and is registered through setListener.
     */
    public interface AmountSelectListener {
        void onItemSelected(int position);
    }
}
