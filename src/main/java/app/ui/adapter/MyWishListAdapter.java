/*
 * Feeds a grid RecyclerView with a header image at position 0, a "create new" cell at position 1
 * and one square wish cell per list entry from position 2 on, so every adapter position is offset
 * by two from the items list. The constructor derives a single side length, itemSize, which the
 * create and item holders apply to their views. Binding loads images, formats the creation date
 * and sets grid margins by position parity. Click handlers are given the adapter and the tapped
 * bean; getListener exposes whatever setListener stored, which stays null until set.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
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

public class MyWishListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; binding
     * instead checks the holder's class.
     */
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_CREATE = 1;
    public final static int TYPE_ITEM = 2;

    public int margin = 0;
    public int itemSize;
    public Context context;
    /**
     * Adapter position p maps to index p - 2 here, so the list never holds the header or the
     * create cell.
     */
    public List<WishListBean> items;
    public String headerImageUrl;
    public WishListListener listener;

    public MyWishListAdapter(Context context, List<WishListBean> items, int mainWidthInPixel, int margin) {
        this.context = context;
        this.items = items;
        this.margin = margin;
        // Side of every square cell; for example a width of 1080 and a margin of 20 give 1080 - 60
        // = 1020.
        this.itemSize = mainWidthInPixel - margin * 3;
    }

    /**
     * Returns the stored listener, or null if setListener has not been called.
     */
    public static WishListListener getListener(MyWishListAdapter adapter) {
        return adapter.listener;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than TYPE_HEADER and TYPE_CREATE inflates a wish item cell.
        if (viewType == TYPE_HEADER) {
            // Inflating against the parent without attaching gives the view grid layout params,
            // which the holder constructors resize and onBindViewHolder casts to
            // GridLayoutManager.LayoutParams.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wishlist_header_lay, parent, false);
            return new HeaderHolder(itemView);
        } else if (viewType == TYPE_CREATE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wishlist_item_create_new_lay, parent, false);
            return new CreateNewHolder(itemView, itemSize);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wishlist_item_lay, parent, false);
            return new WishItemHolder(itemView, itemSize);
        }
    }

    /**
     * Dispatches on the holder's class, so a holder type not listed here is left unbound.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof HeaderHolder) {
            HeaderHolder holder = (HeaderHolder) viewHolder;
            int mainWidth = Utils.getMainWidth();
            // The image is requested at the full main width and a 583/1080 height with integer
            // division, so a width of 720 gives 720 * 583 / 1080 = 388; headerImageUrl is null
            // until setHeaderImageUrl is called.
            Utils.loadImage(context, true,
                    false, false, 0, 0, headerImageUrl,
                    mainWidth * 1080 / 1080, mainWidth * 583 / 1080,
                    HeaderHolder.getHeaderImage(holder), R.drawable.wishlist_header_background_dra, ScalingUtils.ScaleType.CENTER_CROP);
        } else if(viewHolder instanceof WishItemHolder) {
            WishItemHolder holder = (WishItemHolder) viewHolder;
            // Any exception while binding, including a bad index, a failed cast or an unparsable
            // colour, is printed and the cell keeps whatever it already showed.
            try {
                // the first two positions are the header and the create-new cell
                final WishListBean item = items.get(position - 2);
                if (!TextUtils.isEmpty(item.getTitle())) {
                    WishItemHolder.getNameView(holder).setText(item.getTitle());
                } else {
                    WishItemHolder.getNameView(holder).setText("");
                }

                // Clearing first keeps a recycled cell from showing the previous item's picture
                // while the new image loads or when there is none.
                WishItemHolder.getBackgroundView(holder).setImageBitmap(null);

                if (!TextUtils.isEmpty(item.getBackgroundUrl())) {
                    // Rounded to 7 dp corners; the shadow is shown only when a background image
                    // exists.
                    Utils.loadRoundedImage(context, true,
                            false, false, 0, 0, item.getBackgroundUrl(),
                            itemSize, itemSize,
                            WishItemHolder.getBackgroundView(holder), "", ScalingUtils.ScaleType.CENTER_CROP,  true, MetricUtils.dpToPx(7),0 , null);
                    WishItemHolder.getShadowView(holder).setVisibility(View.VISIBLE);
                } else {
                    // The fallback needs the layout to give this view a GradientDrawable
                    // background; Color.parseColor throws on a malformed saved colour, which the
                    // outer catch absorbs.
                    GradientDrawable shape = (GradientDrawable) WishItemHolder.getBackgroundView(holder).getBackground().getCurrent();
                    shape.setCornerRadius(context.getResources().getDimension(R.dimen.egift_margin_7_dim));
                    shape.setColor(Color.parseColor(SaveData.getInstance().getWishListBackGroundColor()));
                    WishItemHolder.getShadowView(holder).setVisibility(View.GONE);
                }

                // The creation time must match the pattern below, with a numeric zone offset such
                // as +0000. If parsing fails, the trace is printed and the date view's text is
                // cleared.
                final String date = item.getCreate();
                if (!TextUtils.isEmpty(date)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                    try {
                        Date createdDate = sdf.parse(date);
                        // The shown text is the created-on label, a space, then the date in the
                        // pattern DateUtils returns for these flags.
                        String strDate = DateUtils.formatDate(createdDate, DateUtils.getDatePattern(true, false));
                        WishItemHolder.getDateView(holder)
                                .setText(context.getResources().getString(R.string.created_on_str) + " " + strDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        WishItemHolder.getDateView(holder).setText("");
                    }
                } else {
                    WishItemHolder.getDateView(holder).setText("");
                }

                GridLayoutManager.LayoutParams parm = ((GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams());
                // Even positions get a left margin of margin and odd ones twice that, matching the
                // create cell at position 1; with margin 20, position 2 gets 20 and position 3
                // gets 40.
                if (position % 2 == 0) {
                    parm.setMargins(margin, margin, 0, margin);
                    holder.itemView.setLayoutParams(parm);
                } else {
                    parm.setMargins(margin * 2, margin, 0, margin);
                    holder.itemView.setLayoutParams(parm);
                }

                // New handlers are made on every bind so a recycled cell always reports the bean
                // it currently shows.
                holder.itemView.setOnClickListener(new MyWishListClickListener(this, item));
                WishItemHolder.getShareButton(holder).setOnClickListener(new MyWishListShareClickListener(this, item));
            }catch(Exception e){
                e.printStackTrace();
            }
        } else if(viewHolder instanceof CreateNewHolder){
            CreateNewHolder holder = (CreateNewHolder) viewHolder;
            GridLayoutManager.LayoutParams parm = ((GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams());
                // The create cell sits at odd position 1, so it takes the same doubled left margin
                // as odd wish cells.
                parm.setMargins(margin*2, margin, 0, margin);
                holder.itemView.setLayoutParams(parm);
                holder.itemView.setOnClickListener(new WishListCreateCellClickListener(this));
        }
    }

    /**
     * This method returns the number of items present in the list,
     * plus the header and the create-new cell
     *
     * @return the number of items in the list plus two
     */
    @Override public int getItemCount() {
        return items.size() + 2;
    }

    /**
     * Only stores the URL; the header shows it after it is next bound, so callers must notify the
     * adapter themselves.
     */
    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    public void setListener(WishListListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying, so the caller must trigger a refresh or the counts will
     * disagree.
     */
    public void setItems(List<WishListBean> items) {
        this.items = items;
    }

    /**
     * True only for 0, matching the header slot chosen in getItemViewType.
     */
    public boolean isHeaderPosition(int position){
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The first two positions are fixed slots; everything from 2 upward is a wish cell.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_CREATE;
        } else
            return TYPE_ITEM;
    }

    /**
     * Item and share taps pass the bound bean; the create tap carries no data.
     */
    public interface WishListListener {
        void onItemClick(WishListBean item);

        void onShareClick(WishListBean item);

        void onCreateClick();
    }

    /**
     * The constructor forces the cell, its shadow and its background to the same square size, so
     * the layout must contain every looked-up view or resizing fails with a null view.
     */
    public static class WishItemHolder extends RecyclerView.ViewHolder {
        public VodiTextView nameView;
        public VodiTextView dateView;
        public PixelatedSimpleDraweeView backgroundView;
        public View shadowView;
        public ImageView shareButton;


        public WishItemHolder(View itemView, int itemSize) {
            super(itemView);
            nameView = (VodiTextView) itemView.findViewById(R.id.wishlist_create_name_id);
            dateView = (VodiTextView) itemView.findViewById(R.id.wishlist_create_date_id);
            backgroundView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.wishlist_item_bg_id);
            shadowView = itemView.findViewById(R.id.wishlist_item_shadows_id);
            shareButton = (ImageView) itemView.findViewById(R.id.wishlist_item_share_ic_id);
            itemView.getLayoutParams().width = itemSize;
            itemView.getLayoutParams().height = itemSize;
            shadowView.getLayoutParams().width = itemSize;
            shadowView.getLayoutParams().height = itemSize;
            backgroundView.getLayoutParams().width = itemSize;
            backgroundView.getLayoutParams().height = itemSize;

        }

        /**
         * Static accessors used by onBindViewHolder; each just returns the holder's field.
         */
        public static VodiTextView getNameView(WishItemHolder holder){
            return holder.nameView;
        }
        public static PixelatedSimpleDraweeView getBackgroundView(WishItemHolder holder){
            return holder.backgroundView;
        }

        public static View getShadowView(WishItemHolder holder){
            return holder.shadowView;
        }

        public static VodiTextView getDateView(WishItemHolder holder){
            return holder.dateView;
        }

        public static ImageView getShareButton(WishItemHolder holder){
            return holder.shareButton;
        }
    }

    /**
     * The header image size is set once at creation with the same 583/1080 ratio that
     * onBindViewHolder requests.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public PixelatedSimpleDraweeView headerImage;

        public HeaderHolder(View itemView) {
            super(itemView);
            headerImage = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.wishlist_item_image_id);
            headerImage.getLayoutParams().height = Utils.getMainWidth() * 583 / 1080;
            headerImage.getLayoutParams().width = Utils.getMainWidth() * 1080 / 1080;
        }
        public static PixelatedSimpleDraweeView getHeaderImage(HeaderHolder holder){
            return holder.headerImage;
        }
    }

    /**
     * Only squares the cell to itemSize; its click handler is attached in onBindViewHolder.
     */
    public static class CreateNewHolder extends RecyclerView.ViewHolder {
        public CreateNewHolder(View itemView, int itemSize) {
            super(itemView);
            itemView.getLayoutParams().width = itemSize;
            itemView.getLayoutParams().height = itemSize;
        }
    }
}
