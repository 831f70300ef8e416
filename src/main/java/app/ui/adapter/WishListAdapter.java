/*
 * RecyclerView adapter for square wish-list tiles. Each holder is sized to itemWidth, and each
 * bind fills in the title, the background and a formatted creation date from a WishListBean. The
 * background is either a remote image with a shadow or a recolored rounded drawable without one.
 * Taps on the tile and on its share icon are handed to ContactWishListClickListener and
 * ContactWishListShareClickListener, built with this adapter and the row's bean; the static
 * getListener exposes the current WishListListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.util.DateUtils;
import io.miltec.vodi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/***
 * Adapter for wish list screen
 *
 */
public class WishListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Wish list event listener
     */
    public interface WishListListener {
        void onShareClick(WishListBean bean);

        void onItemClick(WishListBean bean);
    }

    /**
     * Looks up the five child views once and forces the tile, the shadow and the background to a
     * thumbSize square, overriding the sizes from the layout.
     */
    public class WishListViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView titleView;
        public VodiTextView dateView;
        public PixelatedSimpleDraweeView backgroundView;
        public View shadowView;
        public ImageView shareView;

        public WishListViewHolder(View itemView, int thumbSize) {
            super(itemView);
            titleView = (VodiTextView) itemView.findViewById(R.id.wishlist_create_name_id);
            dateView = (VodiTextView) itemView.findViewById(R.id.wishlist_create_date_id);
            backgroundView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.wishlist_item_bg_id);
            shadowView = itemView.findViewById(R.id.wishlist_item_shadows_id);
            shareView = (ImageView) itemView.findViewById(R.id.wishlist_item_share_ic_id);

            // Set parent and children size base on thumbSize
            itemView.getLayoutParams().width = thumbSize;
            // The params are non-null because inflate with a parent and attachToRoot false gave
            // itemView RecyclerView layout params; the new values apply at the first layout.
            itemView.getLayoutParams().height = thumbSize;

            // background shadow
            shadowView.getLayoutParams().width = thumbSize;
            shadowView.getLayoutParams().height = thumbSize;

            // background
            backgroundView.getLayoutParams().width = thumbSize;
            backgroundView.getLayoutParams().height = thumbSize;
            // Set per holder so the fallback branch in onBindViewHolder can recolor it; that
            // branch casts its current drawable to GradientDrawable.
            backgroundView.setBackgroundResource(R.drawable.wishlist_bg_white_corner_dra);
        }
    }

    public int padding = 0;
    public int itemWidth;
    public WishListListener listener;
    public Context context;
    public List<WishListBean> items;

    public WishListAdapter(Context context, List<WishListBean> items, int viewWidth, int padding) {
        super();
        this.context = context;
        this.items = items;
        this.padding = padding;
        // Tile edge in pixels is viewWidth minus three paddings, for example 1080 - 3 * 24 = 1008.
        this.itemWidth = viewWidth - (padding*3);
    }

    /**
     * Static accessor for classes holding this adapter; returns null while no listener is set.
     */
    public static WishListListener getListener(WishListAdapter adapter) {
        return adapter.listener;
    }

    public void setListener(WishListListener listener) {
        this.listener = listener;
    }

    /**
     * Only the reference is replaced; nothing is notified here, so the caller has to notify the
     * RecyclerView for the change to show.
     */
    public void setItems(List<WishListBean> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wishlist_item_lay, parent, false);
        // Every holder is sized from itemWidth as it stands when the holder is created.
        return new WishListViewHolder(rowView, itemWidth);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left as they are.
        if (holder instanceof WishListViewHolder) {
            final WishListViewHolder handler = (WishListViewHolder) holder;

            // The outer catch turns any failure into a printed stack trace and leaves the row
            // partly bound. Examples include an index past the list, a non-GradientDrawable
            // background or a malformed color.
            try {
                // getData bean
                final WishListBean bean = items.get(position);

                ////////////////////////////////////////////////////////////////////////////////////
                // update ui

                // title
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    // Null and empty titles both reach the else branch, which clears any title
                    // left from a recycled row.
                    handler.titleView.setText(bean.getTitle());
                } else {
                    handler.titleView.setText("");
                }

                // background
                if (!TextUtils.isEmpty(bean.getBackgroundUrl())) {
                    // Requests the remote image at itemWidth by itemWidth with CENTER_CROP into
                    // backgroundView.
                    Utils.loadRemoteImageWithListener(context, true, false, false,
                            7.0F, 0,
                            bean.getBackgroundUrl(), itemWidth, itemWidth,
                            handler.backgroundView, null, ScalingUtils.ScaleType.CENTER_CROP, true,
                            MetricUtils.dpToPx(7), 0, null);
                    // The shadow appears only with a remote image; the fallback branch hides it.
                    handler.shadowView.setVisibility(View.VISIBLE);
                } else {
                    // Without a URL, the holder's background drawable is recolored in place with
                    // the saved wish-list color and the egift_margin_7_dim radius;
                    // Color.parseColor throws IllegalArgumentException on a malformed string.
                    GradientDrawable gradient = (GradientDrawable) handler.backgroundView.getBackground().getCurrent();
                    gradient.setCornerRadius(context.getResources().getDimension(R.dimen.egift_margin_7_dim));
                    gradient.setColor(Color.parseColor(SaveData.getInstance().getWishListBackGroundColor()));
                    handler.shadowView.setVisibility(View.GONE);
                }

                // date
                String date = bean.getCreate();
                // Locale.US keeps parsing independent of the device locale; text that does not fit
                // the pattern throws ParseException, and the date is then cleared.
                if (!TextUtils.isEmpty(date)) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",
                            Locale.US);
                    // convert to date object
                    try {
                        // On a ParseException the error is logged and dateView is cleared.
                        Date dObj = df.parse(date);
                        // update date
                        String dateText = DateUtils.formatDate(dObj, DateUtils.getDatePattern(true, false));
                        // Shows the created_on_str label, a space, then the date formatted with
                        // the pattern DateUtils returns for these flags.
                        handler.dateView.setText(context.getResources().getString(
                                R.string.created_on_str)
                                + " " + dateText);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        handler.dateView.setText("");
                    }
                } else {
                    // Clearing matters because recycled holders would otherwise keep the previous
                    // row's date.
                    handler.dateView.setText("");
                }

                // New listeners are created on every bind, each holding this row's bean, so a tap
                // acts on the bean bound last.
                handler.itemView.setOnClickListener(new ContactWishListClickListener(this, bean));
                handler.shareView.setOnClickListener(new ContactWishListShareClickListener(this, bean));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null items gives an empty list.
        return items == null ? 0 : items.size();
    }
}
