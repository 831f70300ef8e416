/*
 * Shows one sticker category as fixed-size grid cells. The cell edge is computed once from the
 * screen width, and categories of type PURCHASE, PENDING or PROCESSING get cells a quarter taller.
 * Binding loads each sticker's first image as a thumbnail, with a placeholder, through
 * ImageFetcher. clearImageCache evicts the URLs held in urls from Fresco's memory cache.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import app.image.cache.ImageFetcher;
import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    public StickerCategoryBean category;
    public List<String> urls = new ArrayList<>();
    public int itemSize;

    public StickerAdapter(Context context, StickerCategoryBean category) {
        this.category = category;
        // Four cells with five margins fit across the width: a 1080 px screen with 14 px margins
        // gives (1080 - 70) / 4 = 252 px.
        itemSize = (SaveData.getInstance().getDeviceWidth() - 5 * context.getResources().getDimensionPixelSize(R.dimen.egift_margin_7_dim)) / 4;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {
        // Positions beyond the stickers list, or stickers without images, load nothing and leave
        // the cell's current content as it is; the count comes from getNumItem, not from the list
        // size.
        if (category.getStickers().size() > position && category.getStickers().get(position).getImages() != null && category.getStickers().get(position).getImages().size() > 0) {
            ImageFetcher.getInstance().displayWithPlaceholder(
                    ImageFetcher.buildHttpUrlKey(category.getStickers()
                            .get(position).getImages().get(0),
                            Constants.IMAGE_THUMB_WIDTH_MAX,
                            Constants.IMAGE_THUMB_HEIGHT_MAX, false), holder.icon,
                    ImageFetcher.stickerBackgroundPlaceholder);
        }
    }

    @Override
    public int getItemCount() {
        return category.getNumItem();
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_emojicon_item_lay, parent, false);
        // A null type falls through to the square branch.
        if (category.getType() != null && (category.getType().equals("PURCHASE") || category.getType().equals("PENDING") || category.getType()
                .equals("PROCESSING"))) {
            // The cell is 125% of the edge tall, for example 252 * 125 / 100 = 315 px.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize * 125 / 100));
        }  else {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
        }
        return new StickerViewHolder(view);
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView icon;

        public StickerViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.emojicon_icon);
        }

    }


    public void clearImageCache() {
        // Nothing happens when urls is empty; for each URL it logs the current bitmap cache count
        // and size in megabytes, then evicts that URI from memory only.
        if (urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                long count = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getCount();
                long size = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getSizeInBytes() / MemoryUtil.getUnitBytes(MemoryUtil.MemoryUnit.Megabytes);
                ZippiLog.i(String.format(Locale.getDefault(), "======> RecycleViewStickerAdapter - clearCacheMem - url: %s, count: %d, size: %s MB", url, count, size));
                Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(url));
            }
        }
    }

}
