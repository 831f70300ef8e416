/*
 * Shows Giphy results in cards, loads each animated image through a Fresco controller, and routes
 * card taps to GiphyItemClickListener via StickerClickListener. The constructor copies the initial
 * list, while setItems stores the caller's list and redraws everything on the main thread.
 * addItems appends to whichever list is current and notifies only the inserted range, so earlier
 * cards are not rebound when more results arrive.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valretia.zippie.entities.giphy.GiphyBaseGifImageObject;
import com.valretia.zippie.entities.giphy.GiphyItemObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.gifimage.GifImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class GiphyAdapter extends RecyclerView.Adapter<GiphyAdapter.GiphyViewHolder> {
    public LayoutInflater inflater;

    public List<GiphyItemObject> items;
    public GiphyItemClickListener listener;

    public GiphyAdapter(Context context, List<GiphyItemObject> items) {
        // The inflater is built once from the constructor's context and reused for every card.
        inflater = LayoutInflater.from(context);
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = new ArrayList<>(items);
        }
    }

    public static GiphyItemClickListener listenerOf(GiphyAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Unlike the constructor, this keeps the caller's list itself, so a later addItems appends
     * into that list. The list must be non-null, because getItemCount reads its size without a
     * check.
     */
    public void setItems(List<GiphyItemObject> items) {
        this.items = items;
        ThreadUtil.throwIfNotCalledOnMainThread(GiphyAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GiphyViewHolder holder, int position) {
        GiphyBaseGifImageObject gifImageObject = null;

        // Prefer the downsampled rendition, fall back to the full fixed-height one
        if (items.get(position).getGifImages().getFixedHeightDownsampled() != null) {
            gifImageObject = items.get(position).getGifImages().getFixedHeightDownsampled();
        } else if (items.get(position).getGifImages().getFixedHeight() != null) {
            gifImageObject = items.get(position).getGifImages().getFixedHeight();
        }

        // With neither rendition present, the view keeps whatever controller it had, and only the
        // click listener is refreshed.
        if (gifImageObject != null) {
            // The rendition's size is stored on the view before the controller is attached.
            holder.gifView.mHeight = gifImageObject.getHeight();
            holder.gifView.mWidth = gifImageObject.getWidth();

            // A fresh controller listener tied to this adapter is built for each bind.
            AnimatedImageListener controllerListener = new AnimatedImageListener(this);

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(gifImageObject.getWebpUrl())
                .setControllerListener(controllerListener)
                .build();

            holder.gifView.setController(controller);
        }

        // Taps go through StickerClickListener, which is given the holder rather than a fixed
        // position.
        GiphyViewHolder.getCardView(holder).setOnClickListener(new StickerClickListener(this, holder));
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public GiphyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        CardView view = (CardView) inflater.inflate(R.layout.giphy_item_image_view_lay, parent, false);
        return new GiphyViewHolder(view);
    }

    public void setListener(GiphyItemClickListener listener) {
        this.listener = listener;
    }

    public GiphyItemClickListener getListener() {
        return listener;
    }

    /**
     * Example: with 25 items and 25 more appended, prevItemCount is 25 and the notified range is
     * positions 25 to 49. Null or empty input changes nothing.
     */
    public void addItems(List<GiphyItemObject> list) {
        if (list != null && list.size() > 0) {
            int prevItemCount = getItemCount();
            items.addAll(list);
            notifyItemRangeInserted(prevItemCount, items.size() - prevItemCount);
        }
    }

    public static class GiphyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public GifImageView gifView;

        public GiphyViewHolder(CardView cardView) {
            super(cardView);
            this.cardView = cardView;
            this.gifView = (GifImageView) cardView.findViewById(R.id.giphy_item_image_view_id);
            // Clearing the resource at creation leaves the view blank until a controller is set on
            // bind.
            this.gifView.setImageResource(0);
        }

        public static CardView getCardView(GiphyViewHolder holder) {
            return holder.cardView;
        }
    }

    public interface GiphyItemClickListener {
        void onItemClick(GiphyViewHolder holder, int position);
    }
}
