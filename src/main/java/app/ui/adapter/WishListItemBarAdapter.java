/*
 * Backs a horizontal bar of wish list items, one row per WishListDetailBean in items. Each bind
 * picks a layout from the item's product type code. E-gift items show a loaded photo, top-up and
 * premium call items show a fixed label with the formatted amount and currency, and other wish
 * list items show their group name, url and a loaded icon. Taps on the content frame and on the
 * delete icon go to click listener objects given this adapter and the item. updateItems replaces
 * the list, refreshes every row and then reports the last index to the scroll listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.enums.ProductTypeCode;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wish list adapter.
 *
 */
public class WishListItemBarAdapter extends RecyclerView.Adapter<WishListItemBarAdapter.WishListViewHolder> {

    // context.
    public Context                 context;
    // wish list items.
    public List<WishListDetailBean> items;
    // item listener.
    public WishListItemListener     listener;
    // scroll listener.
    public WishListScrollListener   scrollListener;

    /**
     * Constructor.
     *
     * @param context    : context.
     * @param items      : items.
     */
    public WishListItemBarAdapter(Context context, List<WishListDetailBean> items) {
        this.context = context;
        this.items   = new ArrayList<>();
        // setItems keeps the caller's list itself, replacing the empty list just created; a null
        // argument leaves items null, which getItemCount reports as zero.
        setItems(items);
    }

    /**
     * Define a view holder for the current item.
     */
    public class WishListViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout                topupLayout;
        public LinearLayout                eGiftLayout;
        public VodiTextView                topupNameView;
        public VodiTextView                topupValueView;
        public PixelatedSimpleDraweeView   iconView;
        public PixelatedSimpleDraweeView   photoView;
        public ImageViewRecyclable         deleteIconView;
        public FrameLayout                 contentFrame;

        public WishListViewHolder(View itemView){
            super(itemView);
            topupLayout    = itemView.findViewById(R.id.wishlist_item_topup_lay_id);
            eGiftLayout    = itemView.findViewById(R.id.wishlist_item_egift_lay_id);
            topupNameView  = itemView.findViewById(R.id.wishlist_name_topup_id);
            topupValueView = itemView.findViewById(R.id.wishlist_value_topup_id);
            iconView       = itemView.findViewById(R.id.wishlist_item_ic_id);
            photoView      = itemView.findViewById(R.id.message_detail_input_photo_id);
            deleteIconView = itemView.findViewById(R.id.message_detail_input_photo_delete_icon_id);
            // Sizes scale from a 1080 px wide design: on a 720 px screen the photo becomes 106 by
            // 80 px and the delete icon 36 by 36 px.
            photoView.getLayoutParams().width = 160 * SaveData.getInstance().getDeviceWidth() / 1080;
            photoView.getLayoutParams().height = 120 * SaveData.getInstance().getDeviceWidth() / 1080;
            eGiftLayout.getLayoutParams().height = 157 * SaveData.getInstance().getDeviceWidth() / 1080;
            topupLayout.getLayoutParams().height = 157 * SaveData.getInstance().getDeviceWidth() / 1080;
            deleteIconView.getLayoutParams().width = 54 * SaveData.getInstance().getDeviceWidth() / 1080;
            deleteIconView.getLayoutParams().height = 54 * SaveData.getInstance().getDeviceWidth() / 1080;
            contentFrame  = itemView.findViewById(R.id.message_content_bound_id);
            // Name and value texts are capped at 400/1080 of the device width, for example 400 px
            // on a 1080 px screen.
            topupNameView.setMaxWidth(SaveData.getInstance().getDeviceWidth() * 400 / 1080);
            topupValueView.setMaxWidth(SaveData.getInstance().getDeviceWidth() * 400 / 1080);
        }
    }

    public interface WishListItemListener {
        /**
         * Delete wishlist item.
         */
        void onItemDelete(WishListDetailBean item);

        /**
         * user click wishlist item.
         */
        void onItemClick(WishListDetailBean item);

        void onNotifyItemChange(boolean isRemove);
    }

    public interface WishListScrollListener {

        /**
         * Receives the index to scroll to; updateItems passes the last item's index.
         */
        public void onScrollPosition(int position);
    }

    @Override
    public int getItemCount() {
        return getItems() == null ? 0 : getItems().size();
    }

    public WishListItemListener getListener() {
        return listener;
    }

    public void setListener(WishListItemListener listener) {
        this.listener = listener;
    }

    public void setScrollListener(WishListScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Update data for items.
     */
    public void updateItems(List<WishListDetailBean> items) {
        // A null list is ignored: items stay unchanged and the scroll listener is not called.
        if(items != null) {
            setItems(items);
            // Must run on the main thread; ThreadUtil checks this before the adapter is notified.
            ThreadUtil.throwIfNotCalledOnMainThread(WishListItemBarAdapter.class.getName());
            ZippiLog.i("======> notifyDataSetChanged -"+ MemoryUtil.getCallerLocation());
            notifyDataSetChanged();
        }
        if(scrollListener != null && items != null) {
            // Reports the last index, for example 4 for five items and -1 for an empty list.
            scrollListener.onScrollPosition(items.size() -1);
        }
    }

    /**
     * Override its parent method.
     *
     * @return : ViewHolder data.
     */
    @Override
    public WishListViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater   = LayoutInflater.from(parent.getContext());
        View           contentView= inflater.inflate(R.layout.wishlist_bar_horizontal_item_lay, parent, false);
        // return.
        return new WishListViewHolder(contentView);
    }

    /**
     * Override its parent method.
     * view holder: view holder.
     * position: position.
     */
    @Override
    public void onBindViewHolder(WishListViewHolder holder,int position){
        final WishListDetailBean wishListDetailBean = getItems().get(position);
        // Clears the photo left from a recycled row before the type-specific setup.
        holder.photoView.setImageResource(0);
        // Type codes are compared ignoring case, in the order e-gift, top-up, premium call, other.
        if (wishListDetailBean.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.EGIFT.getTypeCode())) {
            holder.eGiftLayout.setVisibility(View.VISIBLE);
            holder.topupLayout.setVisibility(View.GONE);
            Utils.loadImage(context, true, false, false,
                    0.0F, 0, wishListDetailBean.getImageUrl(), holder.photoView.getLayoutParams().width, holder.photoView.getLayoutParams().height,
                    holder.photoView, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);
        } else if (wishListDetailBean.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.TOPUP.getTypeCode())) {
            holder.eGiftLayout.setVisibility(View.GONE);
            holder.topupLayout.setVisibility(View.VISIBLE);
            holder.topupNameView.setText(context.getResources().getString(R.string.recharge_mobile_str));
            // The amount is formatted by Utils.formatCurrency and followed by a space and the
            // currency code.
            holder.topupValueView.setText(Utils.formatCurrency(wishListDetailBean.getDestAmount()) + " "
                    + wishListDetailBean.getDestCurrency());
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.wishlist_item_topup_dra));

        } else if (wishListDetailBean.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.PREMIUMCALL.getTypeCode())) {
            holder.eGiftLayout.setVisibility(View.GONE);
            holder.topupLayout.setVisibility(View.VISIBLE);
            holder.topupNameView.setText(context.getResources().getString(R.string.vodi_out_credit_str));
            holder.topupValueView.setText(Utils.formatCurrency(wishListDetailBean.getDestAmount())+" "
                    +wishListDetailBean.getDestCurrency());
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.wishlist_item_vodiout_dra));

        } else if (wishListDetailBean.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.WISHLIST_OTHERS.getTypeCode())) {
            holder.eGiftLayout.setVisibility(View.GONE);
            holder.topupLayout.setVisibility(View.VISIBLE);
            holder.topupNameView.setText(wishListDetailBean.getProductGroupName());
            holder.topupValueView.setText(wishListDetailBean.getUrl());
            // Only this branch resizes iconView, to 100/1080 of the device width (100 px on a 1080
            // px screen), and loads the image at that same size; the top-up branches set a
            // drawable on it instead.
            holder.iconView.getLayoutParams().width = (SaveData.getInstance().getDeviceWidth() * 100) / 1080;
            holder.iconView.getLayoutParams().height = (SaveData.getInstance().getDeviceWidth() * 100) / 1080;
            Utils.loadImage(context, true,false,
                            true , 0.0F, 0,
                            wishListDetailBean.getImageUrl(),
                            (SaveData.getInstance().getDeviceWidth() * 100) / 1080,
                            (SaveData.getInstance().getDeviceWidth() * 100) / 1080,
                            holder.iconView,
                            R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_CROP);
        }
        // Listeners are rebuilt on each bind so they carry the item now shown in this row.
        holder.contentFrame.setOnClickListener(new WishListItemClickListener(this, wishListDetailBean));
        holder.deleteIconView.setOnClickListener(new WishDeleteClickListener(this, wishListDetailBean));
    }

    /**
     * Static access to the listener field for code that holds the adapter.
     */
    public static WishListItemListener getListenerOf(WishListItemBarAdapter wishListAdapter){
        return wishListAdapter.listener;
    }

    public List<WishListDetailBean> getItems() {
        return items;
    }

    public void setItems(List<WishListDetailBean> items) {
        this.items = items;
    }
}
