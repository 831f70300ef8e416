/*
 * Shows a list of the user's own stickers, each cell holding a static image view and a GIF view,
 * with only one visible per sticker. The current choice lives in selectedSticker. Binding matches
 * each sticker against it with isSameSticker, highlights the matching cell and remembers its
 * holder in selectedHolder. setStickers replaces the contents and redraws everything. Static get
 * and assign helpers read and write the list, listener and selection from outside the instance.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.BackupImageView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ThreadUtil;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.image.cache.ImageFetcher;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to hold the stickers
 */
public class OwnStickerAdapter extends RecyclerView.Adapter<OwnStickerAdapter.OwnStickerViewHolder> {
    // sticker size
    public static final int itemSize = MetricUtils.dpToPx(74);
    // holder for a sticker item
    public class OwnStickerViewHolder extends RecyclerView.ViewHolder {
        // imageview for the item view
        public PixelatedSimpleDraweeView imageView;
        // gif view
        public BackupImageView gifView;

        /**
         * Both views are forced to the square itemSize. setImageResource(0) clears any drawable on
         * the new image view.
         */
        public OwnStickerViewHolder(View v) {
            super(v);
            imageView = (PixelatedSimpleDraweeView) v.findViewById(R.id.sticker_item_lay_id);
            imageView.getLayoutParams().width = imageView.getLayoutParams().height = itemSize;
            imageView.setImageResource(0);
            gifView = (BackupImageView) v.findViewById(R.id.sticker_gif_item_lay_id);
            gifView.getLayoutParams().width = gifView.getLayoutParams().height = itemSize;
        }
    }
    // list of stickers
    public List<OwnStickerObject> stickers;
    // OnSticker selected Listener
    public OnStickerSelectedListener selectionListener;
    // currently selected sticker
    public OwnStickerObject selectedSticker;
    // currently selected sticker holder
    public OwnStickerViewHolder selectedHolder;

    /**
     * The Context argument is not stored; the adapter starts with an empty list.
     */
    public OwnStickerAdapter(Context context) {
        stickers = new ArrayList<>();
    }

    public static List getStickers(OwnStickerAdapter adapter) {
        return adapter.stickers;
    }

    public static OnStickerSelectedListener getSelectionListener(OwnStickerAdapter adapter) {
        return adapter.selectionListener;
    }

    public static OwnStickerObject getSelectedSticker(OwnStickerAdapter adapter) {
        return adapter.selectedSticker;
    }

    public static OwnStickerViewHolder getSelectedHolder(OwnStickerAdapter adapter) {
        return adapter.selectedHolder;
    }

    @Override
    public int getItemCount() {
        return stickers != null ? stickers.size() : 0;
    }

    /**
     * Returns the same sticker it stores, so a caller can set the selection and use the value in
     * one expression.
     */
    public static OwnStickerObject assignSelectedSticker(OwnStickerAdapter adapter, OwnStickerObject sticker) {
        adapter.selectedSticker = sticker;
        return sticker;
    }

    @Override
    public OwnStickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.own_sticker_preview_item_lay, viewGroup, false);
        return new OwnStickerViewHolder(rowView);
    }

    /**
     * Same pattern as assignSelectedSticker: stores the holder and hands it back.
     */
    public static OwnStickerViewHolder assignSelectedHolder(OwnStickerAdapter adapter, OwnStickerViewHolder holder) {
        adapter.selectedHolder = holder;
        return holder;
    }

    @Override
    public void onBindViewHolder(OwnStickerViewHolder holder, final int position) {
        // Nothing is bound when the list is null or empty or the entry is null, and the holder
        // then keeps whatever it showed before.
        if (stickers != null && stickers.size() > 0 && position <= getItemCount()) {
            final OwnStickerObject sticker = stickers.get(position);
            if (sticker != null) {
                // The highlight goes on whichever view this sticker shows. Unselected cells clear
                // both backgrounds, because a recycled holder may still carry the highlight from
                // another sticker.
                if (selectedSticker != null && selectedSticker.isSameSticker(sticker)) {
                    selectedHolder = holder;
                    if (sticker.isGif()) {
                        holder.gifView.setBackgroundResource(R.drawable.own_sticker_selected_shape);
                    } else {
                        holder.imageView.setBackgroundResource(R.drawable.own_sticker_selected_shape);
                    }
                } else {
                    holder.imageView.setBackgroundDrawable(null);
                    holder.gifView.setBackgroundDrawable(null);
                }
                Uri imageUri;
                ImageRequest request;
                if (sticker.isGif()) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.gifView.setVisibility(View.VISIBLE);
                    holder.gifView.setImage(null, ImageFetcher.buildOwnStickerGifKey(sticker.getImageDefault()), null, itemSize, null, null);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.gifView.setVisibility(View.GONE);
                    imageUri = Uri.parse("file://" + sticker.getImageDefault());
                    request = ImageRequestBuilder.newBuilderWithSource(imageUri).build();
                    // The view's current width and height are passed, and these can be 0 if the
                    // view has not been laid out yet.
                    holder.imageView.setImageURI(request.getSourceUri(), holder.imageView.getWidth(), holder.imageView.getHeight());
                }
                // Both views get fresh listeners on each bind, holding this holder and sticker.
                holder.imageView.setOnClickListener(new OwnStickerClickListener(this, holder, sticker));
                holder.gifView.setOnClickListener(new OwnStickerGifClickListener(this, holder, sticker));
            }
        }
    }

    /**
     * OnSticker selected listener
     */
    public static interface OnStickerSelectedListener {
        /**
         * position is the index of the chosen sticker in the adapter's list.
         */
        void onStickerSelected(OwnStickerObject sticker, int position);
    }

    public void setStickers(List<OwnStickerObject> list) {
        if (stickers == null) {
            stickers = new ArrayList<>();
        }
        // The items are copied into the adapter's own list rather than keeping the caller's list;
        // a null argument throws from addAll.
        stickers.clear();
        stickers.addAll(list);
        // ThreadUtil.throwIfNotCalledOnMainThread runs before notifyDataSetChanged, which redraws
        // every cell.
        ThreadUtil.throwIfNotCalledOnMainThread(OwnStickerAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    public void setSelectionListener(OnStickerSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSelectedSticker(OwnStickerObject selectedSticker) {
        // Does not notify the adapter, so the highlight moves only when cells are bound again.
        this.selectedSticker = selectedSticker;
    }

    public static int getItemSize() {
        return itemSize;
    }
}
