/*
 * Shows a row of photo entries for message input, each item either a wishlist entry or a plain
 * photo. Binding checks the entry type: wishlist entries show a title frame over a rounded colored
 * background, dimmed under a remote image when the entry has a URL, while plain photos load from
 * their path. Holders size their icons and box from the device width on a 1080-pixel basis and set
 * each item to a quarter of the screen width less margins. Taps report the holder and the entry at
 * its current position to the PhotoClickListener; updatePhotos swaps the list and rebinds
 * everything.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.WishListEntry;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class MessageInputPhotoAdapter extends RecyclerView.Adapter<MessageInputPhotoAdapter.PhotoViewHolder> {
    /**
     * Holds whatever list setPhotos last received, without copying; may be null, which
     * getItemCount treats as zero items.
     */
    public List<PhotoEntry> photos;
    public Context context;
    public PhotoClickListener listener;

    public interface PhotoClickListener {
        void onItemClick(PhotoViewHolder holder, PhotoEntry photoEntry);
    }

    public MessageInputPhotoAdapter(Context context, List<PhotoEntry> photoEntries) {
        this.context = context;

        // The empty list is replaced at once by setPhotos, so a null argument leaves photos null.
        this.photos = new ArrayList<>();
        this.setPhotos(photoEntries);

    }

    @Override
    public int getItemCount() {
        return getPhotoList() == null ? 0 : getPhotoList().size();
    }


    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_photo_horizontal_item, parent, false);
        return new PhotoViewHolder(v);
    }

    /**
     * A null list is ignored and the current one kept; otherwise the new list is stored, the
     * thread check runs, and every item is rebound.
     */
    public void updatePhotos(List<PhotoEntry> photoEntries) {
        if (photoEntries != null) {
            this.setPhotos(photoEntries);
            ThreadUtil.throwIfNotCalledOnMainThread(MessageInputPhotoAdapter.class.getName());
            ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
            notifyDataSetChanged();
        }
    }

    /**
     * Wishlist entries and plain photos share one holder type, so each branch sets the frame
     * visibility and background it needs.
     */
    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        final PhotoEntry data = getPhotoList().get(position);
        // Clears any image left from the entry this recycled holder showed before.
        holder.image.setImageResource(0);
        if (data instanceof WishListEntry) {
            WishListEntry wishListEntry = (WishListEntry) data;
            holder.frame.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(wishListEntry.getTitle())) {
                holder.nameText.setText(wishListEntry.getTitle());
            } else {
                holder.nameText.setText("");
            }
            // A URL dims the background to 40% alpha and colors it black beneath the loaded image;
            // without one the background is fully opaque in the saved wishlist color. mutate()
            // keeps these color changes from spreading to other views built from the same drawable
            // resource.
            if (!TextUtils.isEmpty(wishListEntry.getUrl())) {
                holder.background.setAlpha(0.4f);
                GradientDrawable drawable = (GradientDrawable) holder.background.getBackground().mutate().getCurrent();
                drawable.setColor(ContextCompat.getColor(context, R.color.background_color_black));
                Utils.loadRemoteImageWithListener(ZippieApplication.instance, true, false, false, 0, 0, wishListEntry.getUrl(), holder.image.getLayoutParams().width, holder.image.getLayoutParams().height, holder.image, "", ScalingUtils.ScaleType.CENTER_CROP, true, MetricUtils.dpToPx(5), Color.parseColor("#d1d3d4"), null);

            } else {
                holder.background.setAlpha(1f);
                GradientDrawable drawable = (GradientDrawable) holder.background.getBackground().mutate().getCurrent();
                drawable.setColor(Color.parseColor(SaveData.getInstance().getWishListBackGroundColor()));
            }

        } else {
            // Plain photos hide the wishlist frame; a null entry leaves the image blank.
            holder.frame.setVisibility(View.GONE);
            if (data != null) {
                Utils.loadRemoteImageWithListener(ZippieApplication.instance, false, false, false, 0, 0, data.path, holder.image.getLayoutParams().width, holder.image.getLayoutParams().height, holder.image, "", ScalingUtils.ScaleType.CENTER_CROP, true, MetricUtils.dpToPx(5), Color.parseColor("#d1d3d4"), null);
            }

        }

        // Null entries get no click handler set in this bind.
        if (data == null) return;

        holder.contentBound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so the reported entry matches the item's
                    // place in photos then, not at bind.
                    listener.onItemClick(holder, photos.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    public void setListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    public List<PhotoEntry> getPhotoList() {
        return photos;

    }


    public void setPhotos(List<PhotoEntry> photos) {
        this.photos = photos;
    }


    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public PixelatedSimpleDraweeView image;
        public ImageViewRecyclable deleteIcon;
        public ImageViewRecyclable icon;

        public VodiTextView nameText;

        public View background;
        public FrameLayout frame;
        public FrameLayout contentBound;

        /**
         * Sizes scale with the saved device width against a 1080 baseline using integer division;
         * for a width of 720 the delete icon is 70 × 720 / 1080 = 46px square and the content box
         * 230 × 720 / 1080 = 153px square.
         */
        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.message_detail_input_photo_id);
            deleteIcon = (ImageViewRecyclable) itemView.findViewById(R.id.message_detail_input_photo_delete_icon_id);
            nameText = (VodiTextView) itemView.findViewById(R.id.wishlist_name_id);
            icon = (ImageViewRecyclable) itemView.findViewById(R.id.wishlist_item_ic_id);
            background = itemView.findViewById(R.id.message_detail_bg_default_id);
            frame = (FrameLayout) itemView.findViewById(R.id.frame_wishlist);
            contentBound = (FrameLayout) itemView.findViewById(R.id.message_content_bound_id);


            // Styles the background with the saved wishlist color at creation; binding later
            // recolors it per entry.
            applyWishListStyle(background, SaveData.getInstance().getWishListBackGroundColor());
            deleteIcon.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 70 / 1080;
            deleteIcon.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 70 / 1080;
            ;
            // The wishlist icon is 40 by 48 units of 1080, so it is taller than it is wide.
            icon.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 40 / 1080;
            icon.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 48 / 1080;
            contentBound.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 230 / 1080;
            contentBound.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 230 / 1080;

            Integer availWidth = Utils.getScreenWidth();
            Integer divide = 4;
            Integer px = context.getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_10_dim);
            Integer topup_recent_margin = context.getResources().getDimensionPixelOffset(R.dimen.topup_recent_margin);
            // Item width subtracts one margin dimension and three gaps, then splits the rest four
            // ways; e.g. screen 1080, margin 20 and gap 10 give (1080 - 20 - 30) / 4 = 257px.
            Integer widthNumber = ((availWidth - px - topup_recent_margin * 3) / divide);
            LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(widthNumber, ViewGroup.LayoutParams.WRAP_CONTENT);
            parmas.setMargins(0, 0, 0, 0);
            // Transparent item background and zero margins leave only the inner views to draw.
            itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            itemView.setLayoutParams(parmas);


        }

    }

    /**
     * Gives a view's GradientDrawable background 5dp corners, a fill parsed from a color string
     * and a 2dp grey stroke; Color.parseColor throws IllegalArgumentException when the string is
     * not a valid color.
     */
    private void applyWishListStyle(View v, String color) {
        GradientDrawable background = (GradientDrawable) v.getBackground().getCurrent();
        background.setCornerRadius(MetricUtils.dpToPx(5));
        background.setColor(Color.parseColor(color));
        background.setStroke(MetricUtils.dpToPx(2), Color.parseColor("#d1d3d4"));
    }
}
