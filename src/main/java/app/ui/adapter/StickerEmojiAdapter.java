/*
 * RecyclerView adapter that draws each EmojiPage as one FrameLayout, placing one SimpleDraweeView
 * per emoji at absolute offsets on a grid of square cells one fifth of the device width wide. Each
 * Emojicon supplies its cell position, with 1-based row and column numbers, and its span. With
 * caching on, GIF paths are decoded into the shared BitmapImageCache and other paths go through
 * Utils.loadImage; with caching off, every path goes through Utils.loadImage with a different
 * first flag. Each bound path is recorded in loadedPaths so clearCacheMem can later evict those
 * URIs from Fresco's memory cache.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.valretia.zippie.entities.Emojicon;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.cache.BitmapImageCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import app.parcel.EmojiPage;
import app.util.GifLoader;
import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/***
 * Sticker page adapter - recycleview adapter
 */
public class StickerEmojiAdapter extends RecyclerView.Adapter<StickerEmojiAdapter.StickerEmojiViewHolder> {
    /**
     * Sizes every page container to five cells by two cells; on a 1080 px wide device itemSize is
     * 216, so a page is 1080 by 432.
     */
    public class StickerEmojiViewHolder extends RecyclerView.ViewHolder {
        public StickerEmojiViewHolder(View itemView) {
            super(itemView);
            if(itemView == null) {
                itemView = new FrameLayout(context);
            }
            // remove all child
            ((FrameLayout) itemView).removeAllViews();

            // 5 columns, 2 rows
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemSize * 5,
                    itemSize * 2);
            // AbsListView params are set on a FrameLayout item; the FrameLayout cast above relies
            // on onCreateViewHolder always passing a FrameLayout.
            itemView.setLayoutParams(lp);
        }
    }

    /**
     * List emoji page
     */
    public List<EmojiPage> groups;
    public Context context;
    /**
     * Integer division, done once per adapter: 1080 / 5 = 216 px, and any remainder is dropped, so
     * 1082 / 5 is also 216.
     */
    public final int itemSize = SaveData.getInstance().getDeviceWidth() / 5;

    /**
     * Flag cache feature
     */
    public boolean cacheEnabled;
    /**
     * Gains one entry per emoji on every bind, so a page that is rebound adds its paths again.
     */
    public List<String> loadedPaths = new ArrayList<>();

    public StickerEmojiAdapter(Context context, List<EmojiPage> emojiPages, boolean cacheEnabled) {
        this.context = context;
        this.groups = emojiPages;
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Returns the EmojiPage at index i; this is not a RecyclerView override.
     */
    public Object getItem(int i) {
        return groups.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow positions rather than particular pages.
        return i;
    }

    public int getSize() {
        // Unlike getItemCount, this does not check groups for null.
        return groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // page position.
        return position;
    }

    @Override
    public StickerEmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A plain FrameLayout with no layout params; the holder constructor supplies them.
        View rowView = new FrameLayout(parent.getContext());
        return new StickerEmojiViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(StickerEmojiViewHolder holder, int position) {
        // Children from an earlier bind are removed first so a reused holder does not stack old
        // images under new ones.
        List<Emojicon> data = groups.get(position).getEmojis();
        ((FrameLayout)holder.itemView).removeAllViews();
        for(Emojicon obj : data) {
            // add image for each item
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            ((FrameLayout)holder.itemView).addView(imageView);

            // update view dimens
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imageView.getLayoutParams();
            // The params exist because addView gave the child default FrameLayout params, and
            // edits made in place apply at the next layout. Example: with itemSize 216, an emoji
            // at row 2, column 3 spanning 2 columns by 1 row gets width 432, height 216,
            // leftMargin 432 and topMargin 216.
            layoutParams.width = itemSize * obj.getColumnSpan();
            layoutParams.height = itemSize * obj.getRowSpan();
            layoutParams.leftMargin = itemSize * (obj.getColPosition()-1);
            layoutParams.topMargin = itemSize * (obj.getRowPosition()-1);

            // Both branches record the path; they differ only in how the image is loaded.
            if(cacheEnabled) {
                loadedPaths.add(obj.getEmojiPath());
                // The extension test ignores case, so both .GIF and .gif take the bitmap route.
                if (Utils.getDotExtension(obj.getEmojiPath()).toLowerCase(Locale.getDefault()).equals(".gif")) {

                    // check image in cache
                    Bitmap bitmap = BitmapImageCache.getInstance().getBitmap(obj.getEmojiPath());

                    // On a cache miss the GIF is decoded and stored under its path. A failed
                    // decode leaves the bitmap null, setImageBitmap receives null, and the next
                    // bind tries again.
                    if (bitmap == null) {
                        bitmap = GifLoader.getInstance().decodeGif(obj.getEmojiPath());
                        if (bitmap != null) {
                            BitmapImageCache.getInstance().putBitmap(obj.getEmojiPath(), bitmap);
                        }
                    }
                    imageView.setImageBitmap(bitmap);

                } else {
                    // Non-GIF image with caching on: the first flag is false and the requested
                    // size is the emoji's span in pixels, matching the layout params above.
                    Utils.loadImage(context, false, false, false, 0, 0,
                            obj.getEmojiPath(), itemSize * obj.getColumnSpan(),
                            itemSize * obj.getRowSpan(), imageView,
                            R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);
                }
            } else {
                // store path
                loadedPaths.add(obj.getEmojiPath());
                // load image
                Utils.loadImage(context, true, false, false, 0, 0,
                        obj.getEmojiPath(), itemSize * obj.getColumnSpan(),
                        itemSize * obj.getRowSpan(), imageView,
                        R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);
            }

            //set onclick
            imageView.setOnClickListener(new NoOpClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        // Null groups gives zero items.
        return groups != null ? groups.size() : 0;
    }

    /**
     * Release memory cache
     */
    public void clearCacheMem() {
        // Before each eviction, logs the Fresco bitmap memory cache count and its size in
        // megabytes; the long division drops any fraction.
        if(loadedPaths.size() > 0) {
            for(int i=0; i < loadedPaths.size(); i++) {
                String path = loadedPaths.get(i);

                // calculate memory
                long count = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getCount();
                long size = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getSizeInBytes() / MemoryUtil.getUnitBytes(MemoryUtil.MemoryUnit.Megabytes);
                ZippiLog.i(String.format(Locale.getDefault(),
                        "======> StickerEmojiAdapter - clearCacheMem - url: %s, count: %d, size: %s MB",
                        path, count, size));

                // Each path is parsed as a URI and evicted from Fresco's memory cache only;
                // BitmapImageCache entries and loadedPaths itself are left untouched.
                Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(path));
            }
        }
    }
}
