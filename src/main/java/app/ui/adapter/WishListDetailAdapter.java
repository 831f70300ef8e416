/*
 * RecyclerView adapter that shows a wish list as one header row followed by one row per
 * WishListDetailBean, with row i (i ≥ 1) bound to details.get(i - 1). The header shows the list's
 * title over a background taken from a remote URL, else the bitmap from setBackground, else a
 * solid color from SaveData. Item cells are square, or taller when the hosting WishListActivity
 * shows another user's list. Each cell switches between an e-gift layout, a small top-up or
 * premium-call layout, and a small link layout according to its product type code. Remove-icon
 * taps reach the OnWishListActionListener through WishListSendClickListener's onSendClick.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.entities.CountryEGiftObject;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.enums.ProductTypeCode;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class WishListDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host context. When it is a WishListActivity it decides the action button and the cell
     * height; when it is a BaseActivityWithApplication it can supply e-gift flag URLs.
     */
    public Context context;

    /**
     * A null wish list makes getItemCount return 0.
     */
    public WishListBean wishList;

    /**
     * Taken from wishList in the constructor only when both are non-null; setDetails replaces it
     * without touching wishList.
     */
    public List<WishListDetailBean> details;
    public OnWishListActionListener listener;
    /**
     * View-type codes. onCreateViewHolder builds an item holder only for TYPE_ITEM.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Gap in pixels; three gaps are subtracted from the screen width to get itemWidth.
     */
    public int spacing = 0;
    /**
     * Side of each item cell. For example, a 1080 px screen and spacing 20 give 1080 - 60 = 1020.
     */
    public int itemWidth;
    /**
     * Header bitmap, used only when the wish list has no background URL.
     */
    public Bitmap background;
    /**
     * Read once when each item holder is created, so a later change affects only holders created
     * afterwards.
     */
    public boolean removable = false;

    /**
     * Same as the five-argument constructor with isRemovable false.
     */
    public WishListDetailAdapter(Context context, WishListBean wishList, int screenWidth, int s) {
        this.context = context;
        this.wishList = wishList;
        if (wishList != null && wishList.getWishListDetails() != null) {
            details = wishList.getWishListDetails();
        }
        spacing = s;
        itemWidth = screenWidth - spacing * 3;
        removable = false;
    }

    public WishListDetailAdapter(Context context, WishListBean wishList, int screenWidth, int s, boolean isRemovable) {
        this.context = context;
        this.wishList = wishList;
        if (wishList != null && wishList.getWishListDetails() != null) {
            details = wishList.getWishListDetails();
        }
        spacing = s;
        itemWidth = screenWidth - spacing * 3;
        removable = isRemovable;
    }

    /**
     * Static accessors used by the inner holders and the click listeners.
     */
    public static boolean isRemovable(WishListDetailAdapter adapter) {
        return adapter.removable;
    }

    public static Context getContext(WishListDetailAdapter adapter) {
        return adapter.context;
    }

    public static int getItemWidth(WishListDetailAdapter adapter) {
        return adapter.itemWidth;
    }

    public static OnWishListActionListener getListener(WishListDetailAdapter adapter) {
        return adapter.listener;
    }


    public interface OnWishListActionListener {
        void onSendClick(WishListDetailBean wishListDetailBean);

        void onItemClick(WishListDetailBean wishListDetailBean);
    }

    /**
     * True only for position 0, the single header row.
     */
    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 returns 4 rather than TYPE_HEADER, positions 1 to details.size() return
        // TYPE_ITEM, and any position beyond that returns 2.
        if (position == 0) {
            return 4;
        } else if (position > 0 && position <= details.size()) {
            return TYPE_ITEM;
        } else {
            return 2;
        }
    }


    @Override
    public int getItemCount() {
        // The header always counts. An empty or null detail list therefore still shows one row,
        // and three details show four rows.
        if (this.wishList != null) {
            if (details == null || details.size() <= 0) {
                return 1;
            } else {
                return details.size() + 1;
            }
        }
        return 0;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView title;
        public PixelatedSimpleDraweeView background;

        /**
         * Finds the title and background views and sizes the background through
         * Utils.setViewSizeScaled with 169 by 169.
         */
        public HeaderViewHolder(View view) {
            super(view);
            title = (VodiTextView) view.findViewById(R.id.wish_list_detail_item_text_id);
            background = (PixelatedSimpleDraweeView) view.findViewById(R.id.wish_list_detail_item_bg_id);
            // onBindViewHolder casts this drawable's current state to GradientDrawable and
            // recolors it when neither a URL nor a bitmap is available, so it must be set before
            // any bind.
            background.setBackgroundResource(R.drawable.wishlist_bg_white_corner_dra);

            Utils.setViewSizeScaled(background, 169, 169);

        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View mainLayout, otherLayout, smallLayout;
        public VodiTextView nameBig, nameSmall, amount, link, actionButton;
        public ImageViewRecyclable removeIcon;
        public PixelatedSimpleDraweeView imageBig, smallImage, countryImage;

        public ItemViewHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.wishlist_detail_item_main_lay_id);
            actionButton = (VodiTextView) view.findViewById(R.id.wishlist_detail_item_product_button_lay_id);
            Utils.setViewHeightScaled(actionButton, 85);
            removeIcon = (ImageViewRecyclable) view.findViewById(R.id.ic_remove_wl_iv_id);
            // The remove icon's visibility is fixed here, once per holder, from removable.
            if (WishListDetailAdapter.isRemovable(WishListDetailAdapter.this))
                removeIcon.setVisibility(View.VISIBLE);
            else
                removeIcon.setVisibility(View.GONE);

            //egift layout
            otherLayout = view.findViewById(R.id.wishlist_detail_item_product_other_lay_id);
            nameBig = (VodiTextView) view.findViewById(R.id.wishlist_detail_item_product_name_big_id);
            imageBig = (PixelatedSimpleDraweeView) view.findViewById(R.id.wishlist_detail_item_product_img_big_id);
            Utils.setViewSizeScaled(imageBig, 340, 215);
            countryImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.wishlist_detail_item_product_country_img_big_id);
            Utils.setViewSizeScaled(countryImage, 80, 60);

            //topup and other
            smallLayout = view.findViewById(R.id.wishlist_detail_item_product_lay_id);
            nameSmall = (VodiTextView) view.findViewById(R.id.wishlist_detail_item_product_name_small_id);
            smallImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.wishlist_detail_item_product_img_small_id);
            Utils.setViewSizeScaled(smallImage, 100, 100);
            amount = (VodiTextView) view.findViewById(R.id.wishlist_detail_item_product_amount_id);

            link = (VodiTextView) view.findViewById(R.id.wishlist_detail_item_product_link_id);
            // The list counts as another user's when the host WishListActivity has an outside
            // contact whose RCS user id is non-empty and differs from the account id held by
            // SaveData.
            boolean isFriendWishlist = false;
            if (WishListDetailAdapter.getContext(WishListDetailAdapter.this) != null &&
                    WishListDetailAdapter.getContext(WishListDetailAdapter.this) instanceof WishListActivity) {
                WishListActivity wishListActivity = (WishListActivity) WishListDetailAdapter.getContext(WishListDetailAdapter.this);

                if (wishListActivity.getContactObjectFromOutSite() != null
                        && !TextUtils.isEmpty(wishListActivity.getContactObjectFromOutSite().getRcsUserid())
                        && !wishListActivity.getContactObjectFromOutSite().getRcsUserid().equals(SaveData.getInstance().getAccountId())
                        ) {
                    isFriendWishlist = true;
                }
            }

            // another user's wishlist gets extra height for the action button
            if (isFriendWishlist == true) {
                // Cells on another user's list are one fifth taller: a width of 1020 gives a
                // height of 1020 + 204 = 1224.
                mainLayout.getLayoutParams().width = WishListDetailAdapter.getItemWidth(WishListDetailAdapter.this);
                mainLayout.getLayoutParams().height = WishListDetailAdapter.getItemWidth(WishListDetailAdapter.this) + (WishListDetailAdapter.getItemWidth(WishListDetailAdapter.this) / 5);
            } else {
                mainLayout.getLayoutParams().width = WishListDetailAdapter.getItemWidth(WishListDetailAdapter.this);
                mainLayout.getLayoutParams().height = WishListDetailAdapter.getItemWidth(WishListDetailAdapter.this);
            }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) viewHolder;
            // A null wish list leaves the header holder as it was.
            if (wishList != null) {
                headerHolder.title.setText(wishList.getTitle());
                //set background here
                if (!TextUtils.isEmpty(wishList.getBackgroundUrl())) {
                    //has background image url, load this image
                    Utils.loadRemoteImageWithListener(context, true,
                            false,
                            false, 7, 0, wishList.getBackgroundUrl(),
                            (Utils.getScreenWidth() * 200) / 1080, (Utils.getScreenWidth() * 200) / 1080, headerHolder.background,
                            null,
                            ScalingUtils.ScaleType.CENTER_CROP,
                            true, MetricUtils.dpToPx(7), 0, null);
                } else if (background != null) {
                    // The setBackground bitmap is used only when the background URL is empty.
                    headerHolder.background.setImageBitmap(background);
                } else {

                    // getCurrent returns the drawable currently in use. Its corner radius comes
                    // from a dimension resource, and its color from SaveData's color string;
                    // Color.parseColor throws on a string it cannot parse.
                    GradientDrawable shape = (GradientDrawable) headerHolder.background.getBackground().getCurrent();

                    shape.setCornerRadius(context.getResources().getDimension(R.dimen.egift_margin_7_dim));
                    //set color string
                    shape.setColor(Color.parseColor(SaveData.getInstance().getWishListBackGroundColor()));
                }

            }
        } else if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
            if (context != null && context instanceof WishListActivity) {
                // Hidden first so that a recycled holder does not keep a visible button from an
                // earlier bind.
                itemHolder.actionButton.setVisibility(View.GONE);
                WishListActivity wishListActivity = (WishListActivity) context;

                //show the action button only on another user's wishlist
                if (wishListActivity.getContactObjectFromOutSite() != null
                        && !TextUtils.isEmpty(wishListActivity.getContactObjectFromOutSite().getRcsUserid())
                        && !wishListActivity.getContactObjectFromOutSite().getRcsUserid().equals(SaveData.getInstance().getAccountId())
                        ) {
                    itemHolder.actionButton.setVisibility(View.VISIBLE);
                }
            }
            // Row i maps to details.get(i - 1), so i must lie between 1 and details.size().
            if (details.size() >= i && i > 0) {
                WishListDetailBean wishListDetail = details.get(i - 1);
                if (wishListDetail != null) {

                    // Both listeners are replaced on every bind so that they carry the detail
                    // currently shown in this holder.
                    itemHolder.actionButton.setOnClickListener(new WishListClickListener(this, wishListDetail));
                    itemHolder.removeIcon.setOnClickListener(new WishListSendClickListener(this, wishListDetail));
                    // All optional sections are hidden before the type checks; each branch then
                    // shows only its own parts.
                    itemHolder.otherLayout.setVisibility(View.GONE);
                    itemHolder.smallLayout.setVisibility(View.GONE);
                    itemHolder.link.setVisibility(View.GONE);
                    itemHolder.amount.setVisibility(View.GONE);

                    //set for common
                    int width = Utils.getScreenWidth();

                    //set content
                    if (!TextUtils.isEmpty(wishListDetail.getProductTypeCode())) {
                        // Type codes are compared case-insensitively. An empty code, or one that
                        // matches no branch, leaves only the listeners set and the optional
                        // sections hidden.
                        if (wishListDetail.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.EGIFT.getTypeCode())) {
                            itemHolder.actionButton.setText(context.getString(R.string.common_send_now_str));
                            itemHolder.otherLayout.setVisibility(View.VISIBLE);
                            itemHolder.nameBig.setText(wishListDetail.getProductGroupName());

                            // Image sizes scale with screen width on a 1080 base: 340 by 215 here,
                            // so a 1440 px screen asks for 453 by 286.
                            Utils.loadImage(context,
                                    true,
                                    false,
                                    true,
                                    7,
                                    0,
                                    wishListDetail.getImageUrl(),
                                    (width * 340) / 1080,
                                    (width * 215) / 1080,
                                    itemHolder.imageBig,
                                    R.drawable.common_image_default,
                                    ScalingUtils.ScaleType.CENTER_CROP);

                            //set for flag
                            String flagUrl = wishListDetail.getFlag();

                            // When the detail has no flag URL, the host activity's e-gift data is
                            // searched by getCountryCodeA3. If that lookup also returns nothing,
                            // flagUrl keeps its value.
                            if (TextUtils.isEmpty(flagUrl)) {
                                //still empty
                                if (context instanceof BaseActivityWithApplication) {
                                    //need get from application data
                                    CountryEGiftObject countryEgiftObject = ((BaseActivityWithApplication) context).getCountryEgiftObject(wishListDetail.getCountryCodeA3());
                                    if (countryEgiftObject != null) {
                                        flagUrl = countryEgiftObject.getEGiftCountryUrl();
                                    }
                                }
                            } //else already in detail

                            // The flag size comes from SaveData's device width rather than
                            // Utils.getScreenWidth, at 80 by 60 on the 1080 base.
                            int flagWidth = (SaveData.getInstance().getDeviceWidth() * 80) / 1080;
                            int flagHeight = (SaveData.getInstance().getDeviceWidth() * 60) / 1080;

                            Utils.loadImage(context,
                                    true,
                                    false,
                                    false,
                                    0,
                                    0,
                                    flagUrl,
                                    flagWidth,
                                    flagHeight,
                                    itemHolder.countryImage,
                                    R.drawable.common_image_default,
                                    ScalingUtils.ScaleType.CENTER_INSIDE);
                        } else if (wishListDetail.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.TOPUP.getTypeCode())
                                || wishListDetail.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.PREMIUMCALL.getTypeCode())
                                ) {
                            itemHolder.actionButton.setText(context.getString(R.string.common_send_now_str));
                            itemHolder.smallLayout.setVisibility(View.VISIBLE);
                            itemHolder.amount.setVisibility(View.VISIBLE);
                            // The text is the formatted destination amount, a space, then the
                            // destination currency.
                            itemHolder.amount.setText(Utils.formatCurrency(wishListDetail.getDestAmount()) + " " + wishListDetail.getDestCurrency());
                            if (wishListDetail.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.TOPUP.getTypeCode()
                            )) {
                                //set vodi recharge
                                itemHolder.nameSmall.setText(context.getString(R.string.recharge_mobile_str));
                                // The cast applies before the integer divide: on a 1080 px screen,
                                // 1080 * 58.97 = 63687.6 is cast to 63687, and dividing by 1080
                                // gives 58.
                                int itemWith = (int) (width * 58.97f) / 1080;
                                // The chained assignment writes the width into the image's layout
                                // params and keeps the same value for the load call.
                                itemWith = itemHolder.smallImage.getLayoutParams().width = itemWith;
                                int itemHeight = itemHolder.smallImage.getLayoutParams().height = (width * 100) / 1080;
                                Utils.loadImage(context,
                                        true,
                                        false,
                                        true,
                                        7,
                                        0,
                                        "",
                                        itemWith,
                                        itemHeight,
                                        itemHolder.smallImage,
                                        R.drawable.wishlist_recharge_draw,
                                        ScalingUtils.ScaleType.CENTER_INSIDE);
                            } else {
                                itemHolder.nameSmall.setText(context.getString(R.string.vodi_out_credit_str));
                                // The premium-call image is wider at 116.66 on the 1080 base: 1080
                                // * 116.66 = 125992.8, cast to 125992, divided by 1080 gives 116.
                                int itemWith = (int) (width * 116.66f) / 1080;
                                itemWith = itemHolder.smallImage.getLayoutParams().width = itemWith;
                                int itemHeight = itemHolder.smallImage.getLayoutParams().height = (width * 100) / 1080;
                                Utils.loadImage(context,
                                        true,
                                        false,
                                        true,
                                        7,
                                        0,
                                        "",
                                        itemWith,
                                        itemHeight,
                                        itemHolder.smallImage,
                                        R.drawable.wishlist_vodiout_draw,
                                        ScalingUtils.ScaleType.CENTER_INSIDE);
                            }
                        } else if (wishListDetail.getProductTypeCode().equalsIgnoreCase(ProductTypeCode.WISHLIST_OTHERS.getTypeCode())) {
                            //set for other type
                            itemHolder.actionButton.setText(context.getString(R.string.common_buy_now_str));
                            // Other products show their group name and the product URL as link
                            // text, and the button reads buy now instead of send now.
                            itemHolder.smallLayout.setVisibility(View.VISIBLE);
                            itemHolder.link.setVisibility(View.VISIBLE);
                            itemHolder.nameSmall.setText(wishListDetail.getProductGroupName());
                            itemHolder.link.setText(wishListDetail.getUrl());

                            Utils.loadImage(context,
                                    true,
                                    false,
                                    true,
                                    7,
                                    0,
                                    wishListDetail.getImageUrl(),
                                    (width * 100) / 1080,
                                    (width * 100) / 1080,
                                    itemHolder.smallImage,
                                    R.drawable.common_image_default,
                                    ScalingUtils.ScaleType.CENTER_CROP);
                        }
                    }
                }
            }

        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // case 0 and default share one branch, so every code other than TYPE_ITEM, including the 4
        // and 2 from getItemViewType, inflates the header layout.
        switch (viewType) {
            case 0:
            default:{
                View vHeader = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wishlist_detail_header_item_lay, viewGroup, false);
                return new HeaderViewHolder(vHeader);

            }
            case TYPE_ITEM: {
                View vItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wishlist_detail_item_lay, viewGroup, false);
                return new ItemViewHolder(vItem);
            }
        }
    }

    /**
     * Takes effect on the next header bind; nothing is notified here.
     */
    public void setBackground(Bitmap backgroundBitmap) {
        this.background = backgroundBitmap;
    }

    public WishListBean getWishList() {
        return wishList;
    }

    public List<WishListDetailBean> getDetails() {
        return details;
    }

    public OnWishListActionListener getListener() {
        return listener;
    }

    public void setListener(OnWishListActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not refresh details. getItemCount tests wishList for null but counts details, so both
     * may need setting before notifying.
     */
    public void setWishList(WishListBean wishList) {
        this.wishList = wishList;
    }

    /**
     * Does not update wishList, so getItemCount still returns 0 while wishList is null.
     */
    public void setDetails(List<WishListDetailBean> details) {
        this.details = details;
    }


}
