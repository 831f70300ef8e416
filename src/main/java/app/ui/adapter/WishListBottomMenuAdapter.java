/*
 * Shows wish lists as square grid cells of itemSize pixels and lets the user toggle which ones are
 * chosen, keeping the choice as WishListEntry objects in photoEntries. Binding marks a cell
 * selected when photoEntries holds an entry with the same wish list id, and draws either a remote
 * background image with a dimmed tile or a plain coloured tile. A click builds a WishListEntry
 * from the clicked WishListBean, adds or removes it by id, passes the list to the delegate and
 * redraws that cell. When the wish list menu mode is unavailable, the click opens an alert dialog
 * instead.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.entities.WishListEntry;
import com.valretia.zippie.enums.MessageWishListViewDelegateType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MessageDetailMenuBottomWishListView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WishListBottomMenuAdapter extends RecyclerView.Adapter<WishListBottomMenuAdapter.WishListViewHolder> {

    private Context context;
    private ArrayList<WishListBean> wishLists;
    private List<PhotoEntry> photoEntries;
    /**
     * Side length in pixels of every cell; also drives the requested background image size.
     */
    private int itemSize;

    private MessageDetailMenuBottomWishListView.MessageWishListViewDelegate delegate;

    /**
     * Lower bound in pixels for the requested background image size.
     */
    public static final int MIN_ITEM_SIZE = 150;

    public WishListBottomMenuAdapter(Context context, ArrayList<WishListBean> wishLists, int itemSize) {
        super();
        this.wishLists = wishLists;
        this.itemSize = itemSize;
        this.context = context;
        // Starts with an empty selection so hasWishList and indexOfWishList can scan it before
        // setPhotoEntries is called.
        this.photoEntries = new ArrayList<>();
    }

    @Override
    public WishListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wishlist_menu_bottom_item_lay, viewGroup, false);
        return new WishListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WishListViewHolder holder, final int position) {
        // Every bind installs fresh square itemSize by itemSize GridLayoutManager layout params.
        if ((GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams() != null) {
            holder.itemView.setLayoutParams(new GridLayoutManager.LayoutParams(itemSize, itemSize));
        } else {
            holder.itemView.setLayoutParams(new GridLayoutManager.LayoutParams(itemSize, itemSize));
        }
        if (wishLists.get(position) != null && !TextUtils.isEmpty(wishLists.get(position).getWishListId())) {
            // The selection frame shows whether photoEntries already holds this wish list's id.
            if (hasWishList(wishLists.get(position).getWishListId())) {
                holder.selectedLayout.setVisibility(View.VISIBLE);
            } else {
                holder.selectedLayout.setVisibility(View.GONE);
            }
        }
        if (wishLists.get(position) != null && !TextUtils.isEmpty(wishLists.get(position).getBackgroundUrl())) {
            // With a background image the default tile is coloured black and drawn at 0.4 alpha.
            holder.defaultBg.setAlpha(0.4f);
            ((GradientDrawable) holder.defaultBg.getBackground().getCurrent()).setColor(ContextCompat.getColor(context, R.color.background_color_black));

            // The image is requested at half the cell size, but never below MIN_ITEM_SIZE: a 400
            // px cell asks for 200 px, and a 250 px cell asks for 150 px instead of 125.
            int wishListSize = (itemSize / 2 > MIN_ITEM_SIZE) ? (itemSize / 2) : MIN_ITEM_SIZE;
            float radius = context.getResources().getDimension(R.dimen.topup_select_express_margin_5_dim);
            Utils.loadRemoteImageWithListener(ZippieApplication.instance,
                    true,
                    false,
                    false,
                    0,
                    0,
                    wishLists.get(position).getBackgroundUrl(),
                    wishListSize,
                    wishListSize,
                    holder.background,
                    "",
                    ScalingUtils.ScaleType.CENTER_CROP,
                    true,
                    radius,
                    Color.parseColor("#d1d3d4"),
                    null);
        } else {
            // Without an image the tile is fully opaque in the colour stored by SaveData, undoing
            // any dimming left on a recycled holder.
            holder.defaultBg.setAlpha(1f);
            ((GradientDrawable) holder.defaultBg.getBackground().getCurrent()).setColor(Color.parseColor(SaveData.getInstance().getWishListBackGroundColor()));
        }

        holder.nameText.setText(wishLists.get(position) != null ? wishLists.get(position).getTitle() : "");
    }

    /**
     * Linear scan that skips non-WishListEntry items and entries with empty ids; returns false for
     * a null or empty photoEntries.
     */
    public boolean hasWishList(String wishListId) {
        boolean has = false;
        if (photoEntries != null && photoEntries.size() > 0)
            for (int i = 0; i < photoEntries.size(); i++) {
                if (photoEntries.get(i) instanceof WishListEntry) {
                    WishListEntry wishListEntry = (WishListEntry) photoEntries.get(i);
                    if (!TextUtils.isEmpty(wishListEntry.getWishListId()) && wishListEntry.getWishListId().equals(wishListId)) {
                        has = true;
                        break;
                    }
                }
            }
        return has;
    }

    public void setWishLists(ArrayList<WishListBean> wishLists) {
        this.wishLists = wishLists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (wishLists == null) {
            return 0;
        }
        return wishLists.size();
    }

    /**
     * Replaces the selection by reference and redraws every cell.
     */
    public void setPhotoEntries(List<PhotoEntry> photoEntries) {
        this.photoEntries = photoEntries;
        notifyDataSetChanged();
    }

    /**
     * Never returns null; a null selection is reported as a new empty list that is not stored.
     */
    public List<PhotoEntry> getPhotoEntries() {
        if (photoEntries != null) {
            return photoEntries;
        }
        return new ArrayList<>();
    }

    public void setDelegate(MessageDetailMenuBottomWishListView.MessageWishListViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Index of the first WishListEntry with this id, or -1; unlike hasWishList it expects
     * photoEntries to be non-null.
     */
    public int indexOfWishList(String wishListId) {
        for (int i = 0; i < photoEntries.size(); i++) {
            if (photoEntries.get(i) instanceof WishListEntry) {
                WishListEntry wishListEntry = (WishListEntry) photoEntries.get(i);
                if (!TextUtils.isEmpty(wishListEntry.getWishListId()) && wishListEntry.getWishListId().equals(wishListId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public class WishListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private VodiTextView nameText;
        private PixelatedSimpleDraweeView background;
        private RelativeLayout selectedLayout;
        private View defaultBg;

        private ImageViewRecyclable iconView;
        /**
         * Payload map reused across this holder's clicks and handed to the delegate.
         */
        HashMap<String, Object> data;

        public WishListViewHolder(View itemView) {
            super(itemView);
            data = new HashMap<>();
            nameText = (VodiTextView) itemView.findViewById(R.id.wishlist_name_id);
            background = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.wishlist_item_bg_id);
            selectedLayout = (RelativeLayout) itemView.findViewById(R.id.wishlist_item_choosed_id);
            defaultBg = itemView.findViewById(R.id.wishlist_item_bg_default_id);
            iconView = (ImageViewRecyclable) itemView.findViewById(R.id.wishlist_item_ic_id);

            // Rounded tile with a 1 dp border and the SaveData colour; the GradientDrawable calls
            // change the view's background in place.
            GradientDrawable mGradient = (GradientDrawable) defaultBg.getBackground().getCurrent();
            float radius = context.getResources().getDimension(R.dimen.topup_select_express_margin_5_dim);
            mGradient.setCornerRadius(radius);
            mGradient.setColor(Color.parseColor(SaveData.getInstance().getWishListBackGroundColor()));
            mGradient.setStroke(MetricUtils.dpToPx(1), Color.parseColor("#d1d3d4"));

            // Selection frame: transparent fill and a 2 dp border with the same corner radius as
            // the tile.
            GradientDrawable shape = (GradientDrawable) selectedLayout.getBackground().getCurrent();
            shape.setCornerRadius(radius);
            shape.setColor(Color.parseColor("#00000000"));
            shape.setStroke(MetricUtils.dpToPx(2), ContextCompat.getColor(context, R.color.signup_default_none_col));

            ViewGroup.LayoutParams params1 = iconView.getLayoutParams();
            // Icon size scales from a 1080 px wide design: a 720 px screen gives 40 by 47 px,
            // since 720 times 71 over 1080 is 47.3, truncated.
            params1.width = SaveData.getInstance().getDeviceWidth() * 60 / 1080;
            params1.height = SaveData.getInstance().getDeviceWidth() * 71 / 1080;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
                int itemPosition = getAdapterPosition();
                if (itemPosition > WishListBottomMenuAdapter.this.wishLists.size() || itemPosition < 0) {
                    return;
                }
                WishListBean wishList = WishListBottomMenuAdapter.this.wishLists.get(itemPosition);
                // Title, id and url are copied only when non-empty; creator id, wish list code and
                // phone are copied as they are.
                WishListEntry wishListEntry = new WishListEntry();
                if (!TextUtils.isEmpty(wishList.getTitle())) {
                    wishListEntry.setTitle(wishList.getTitle());
                }
                if (!TextUtils.isEmpty(wishList.getWishListId())) {
                    wishListEntry.setWishListId(wishList.getWishListId());
                }
                if (!TextUtils.isEmpty(wishList.getBackgroundUrl())) {
                    wishListEntry.setUrl(wishList.getBackgroundUrl());
                }
                wishListEntry.setCreatorId(wishList.getAccountId());
                wishListEntry.setWishListCode(wishList.getWishlistCode());
                wishListEntry.setCreatorPhone(wishList.getPhone());

                // Toggle the selection of this wish list
                boolean exists = indexOfWishList(wishListEntry.getWishListId()) != -1;
                // Toggle by id: an existing entry is looked up again by index and removed,
                // otherwise the new entry is appended.
                if (exists) {
                    WishListBottomMenuAdapter.this.photoEntries.remove(WishListBottomMenuAdapter.this.photoEntries.get(indexOfWishList(wishListEntry.getWishListId())));
                } else {
                    WishListBottomMenuAdapter.this.photoEntries.add(wishListEntry);
                }

                // The map holds the adapter's own selection list, not a copy, so the delegate sees
                // later toggles too.
                data.put("KEY_SEND_WISHLIST", WishListBottomMenuAdapter.this.photoEntries);

                if (WishListBottomMenuAdapter.this.delegate != null) {
                    WishListBottomMenuAdapter.this.delegate.notify(
                            MessageWishListViewDelegateType.KEY_MESSAGE_SEND_WISHLIST, data);
                }
                // Only this cell is redrawn so its selection frame follows the new state.
                WishListBottomMenuAdapter.this.notifyItemChanged(itemPosition);
            } else {
                CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance("", context.getString(R.string.common_product_not_available_str));
                // The adapter's context must be a BaseActivityWithApplication, since it is cast
                // here to show the dialog.
                customAlertDialog.showFromActivity((BaseActivityWithApplication) context);
            }

        }
    }
}
