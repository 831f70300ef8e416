/*
 * Binds a list of own stickers to RecyclerView rows, each showing the sticker image and a check
 * mark for its removal flag. Each holder gets an OwnStickerDeleteListener built from this adapter
 * and that holder when it is created. The image comes from a local file path, falling back to the
 * default image. Animated stickers go through a Fresco controller with an
 * AutoPlayControllerListener. setStickers and setAnimateGifs only store values and do not notify
 * the RecyclerView, so the caller has to refresh it.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.views.OwnStickerDeleteViewHolders;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import io.miltec.vodi.R;

import java.util.List;

public class OwnStickerDeleteAdapter extends RecyclerView.Adapter<OwnStickerDeleteViewHolders> {
    public List<OwnStickerObject> stickers;
    public StickerActionListener listener;
    /**
     * When true, every sticker is bound through the animating controller, not only those flagged
     * as gif.
     */
    public boolean animateGifs;

    public OwnStickerDeleteAdapter(Context context, List<OwnStickerObject> stickers) {
        this.stickers = stickers;
    }

    public void setAnimateGifs(boolean animate) {
        this.animateGifs = animate;
    }

    @Override
    public int getItemCount() {
        // The sticker list must be non-null here because size() is called on it directly.
        return stickers.size();
    }

    @Override
    public OwnStickerDeleteViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.own_sticker_delete_item_lay, parent, false);
        OwnStickerDeleteViewHolders rcv = new OwnStickerDeleteViewHolders(v);
        // The listener is attached once per holder rather than on each bind, so it keeps a
        // reference to the holder instead of a fixed position.
        rcv.setListener(new OwnStickerDeleteListener(this, rcv));
        return rcv;
    }

    public void setStickers(List<OwnStickerObject> stickers) {
        this.stickers = stickers;
    }

    public StickerActionListener getListener() {
        return listener;
    }

    public void setListener(StickerActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(OwnStickerDeleteViewHolders holder, int position) {
        OwnStickerObject sticker = stickers.get(position);
        if (sticker != null) {
            String uri = null;
            if (!TextUtils.isEmpty(sticker.getFilePath())) {
                uri = sticker.getFilePath();
            } else if (!TextUtils.isEmpty(sticker.getImageDefault())) {
                uri = sticker.getImageDefault();
            }
            // Either flag routes the row through the animated controller, whose listener receives
            // this adapter.
            if (animateGifs || sticker.isGif()) {
                AutoPlayControllerListener controllerListener = new AutoPlayControllerListener(this);
                AbstractDraweeController contorller = Fresco.newDraweeControllerBuilder().setUri("file://" + uri)
                        .setControllerListener(controllerListener)
                        .build();
                holder.mOwnStickerGifIcon.setController(contorller);
            } else {
                holder.mOwnStickerGifIcon.setImageURI("file://" + uri);
            }

            // The check background mirrors the sticker's isRemove flag and is set on every bind,
            // so a recycled holder never keeps the previous row's state.
            if (sticker.isRemove()) {
                holder.mOwnStickerCheck.setBackgroundResource(R.drawable.ic_call_logs_check_dra);
            } else {
                holder.mOwnStickerCheck.setBackgroundResource(R.drawable.ic_call_logs_uncheck_dra);
            }
        }
    }

    /**
     * Callback for an action on a sticker at an adapter position. This adapter only stores it and
     * never calls it.
     */
    public interface StickerActionListener {
        void onStickerAction(OwnStickerObject sticker, int position);
    }

}
