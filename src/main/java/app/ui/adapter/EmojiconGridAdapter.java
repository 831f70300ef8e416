/*
 * Shows emoji pages in a RecyclerView, one page per item, where each page lays its emoji images
 * over a five-column, two-row grid of square cells sized from the device width. Binding rebuilds a
 * page's image views from scratch, sizing and offsetting each one by its 1-based row and column
 * and its spans. Static images go through the shared image loader, while GIFs are decoded once and
 * kept in the bitmap cache keyed by file path. Each image view gets its own click listener
 * carrying its emojicon and this adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.Emojicon;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.cache.BitmapImageCache;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import app.parcel.EmojiPage;
import app.ui.callback.EmojiconSelectListener;
import app.util.GifLoader;

import java.util.List;
import java.util.Locale;

public class EmojiconGridAdapter extends RecyclerView.Adapter<EmojiconGridAdapter.GridViewHolder> {
    /**
     * One grid cell in pixels: a fifth of the device width, read once when the class loads. For a
     * 1080 px wide device it is 216 px.
     */
    public final static int itemSize = SaveData.getInstance().getDeviceWidth() / 5;
    public EmojiconSelectListener listener;
    public Context context;
    public List<EmojiPage> items;

    public EmojiconGridAdapter(Context context, List<EmojiPage> items, EmojiconSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static EmojiconSelectListener getListener(EmojiconGridAdapter adapter) {
        return adapter.listener;
    }

    public static Context getContext(EmojiconGridAdapter adapter) {
        return adapter.context;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        if (items != null) return items.size();
        return 0;
    }

    public int size() {
        return items.size();
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        EmojiPage page = items.get(position);
        ((FrameLayout) holder.itemView).removeAllViews();
        for (Emojicon emojicon : page.getEmojis()) {

            PixelatedSimpleDraweeView imageView = new PixelatedSimpleDraweeView(context);
            ((FrameLayout) holder.itemView).addView(imageView);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // Positions are 1-based, so column 1 and row 1 get no margin. With 216 px cells, an
            // emoji at column 3, row 2 spanning two columns gets a 432 px left margin, a 216 px
            // top margin and a 432 px width.
            layoutParams.width = itemSize * emojicon.getColumnSpan();
            layoutParams.height = itemSize * emojicon.getRowSpan();
            layoutParams.leftMargin = itemSize * (emojicon.getColPosition() - 1);
            layoutParams.topMargin = itemSize * (emojicon.getRowPosition() - 1);

            if (emojicon.getListImage() != null && emojicon.getListImage().size() > 0) {
                // A zero row span would leave a zero-height view; it is raised to 1 only for
                // emojis that have an image.
                if (emojicon.getRowSpan() == 0) {
                    emojicon.setRowSpan(1);
                    layoutParams.height = itemSize * emojicon.getRowSpan();
                }

                String filePath = emojicon.getListImage().get(0);
                String extension = Utils.getDotExtension(filePath).toLowerCase(Locale.getDefault());

                // The extension is lowercased first, so any case of .gif is matched; every other
                // file goes to the loader as a file URI.
                if (!extension.equals(".gif")) {
                    Utils.loadImage(ZippieApplication.instance, true, false, false, 0.0F, 0,
                                    "file://" + emojicon.getListImage().get(0),
                                    itemSize * emojicon.getColumnSpan(),
                                    itemSize * emojicon.getRowSpan(),
                                    imageView, R.drawable.default_sticker_bg,
                                    ScalingUtils.ScaleType.FIT_CENTER);
                } else {
                    Bitmap bitmap = BitmapImageCache.getInstance()
                            .getBitmap(filePath);

                    // A failed decode is not cached, so the next bind of this page tries decoding
                    // again.
                    if (bitmap == null) {
                        bitmap = GifLoader.getInstance().decodeGif(filePath);
                        if (bitmap != null)
                            BitmapImageCache.getInstance()
                                    .putBitmap(filePath, bitmap);
                    }
                    imageView.setImageBitmap(bitmap);
                }
            }

            // Set click listener
            imageView.setOnClickListener(new EmojiconClickListener(
                    this, emojicon));
        }
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public GridViewHolder(View itemView) {
            super(itemView);

            if (itemView == null) {
                itemView = new FrameLayout(context);
            }

            ((FrameLayout) itemView).removeAllViews();
            // Every page spans five cells across and two down, matching the grid used for the
            // margins.
            itemView.setLayoutParams(new AbsListView.LayoutParams(itemSize * 5, itemSize * 2));
        }
    }

    public View reuseView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only recycles a holder for the same
        // position.
        return position;
    }
}
