/*
 * Shows one category's stickers in a RecyclerView grid, where each cell loads a local image
 * decoded to a 200 dp square. Clicks travel from each holder through
 * OwnStickerTemplateClickListener to the OwnStickerListener stored here. That listener is read at
 * click time, so it can be set after the holders exist. setStickers swaps the list without
 * notifying the RecyclerView.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.OwnStickerViewHolders;

import io.miltec.vodi.R;

import java.util.List;

public class OwnStickerTemplateGridAdapter extends RecyclerView.Adapter<OwnStickerViewHolders> {

    /**
     * Receives the sticker on a click, and the sticker plus its position on a long click.
     */
    public interface OwnStickerListener {
        void onStickerClicked(OwnStickerObject sticker);
        void onStickerClickedAt(OwnStickerObject sticker, int position);
    }

    public List<OwnStickerObject> stickers;
    public OwnStickerListener listener;
    public boolean editable;

    public OwnStickerTemplateGridAdapter(final Context mContext, List<OwnStickerObject> list) {
        this.stickers = list;
    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    public void setEditable(boolean isEdit) {
        this.editable = isEdit;
    }

    @Override
    public OwnStickerViewHolders onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_own_sticker_item_lay, parent, false);
        final OwnStickerViewHolders rcv = new OwnStickerViewHolders(layoutView);
        rcv.setListener(new OwnStickerTemplateClickListener(this));
        return rcv;
    }

    public void setStickers(List<OwnStickerObject> stickers) {
        this.stickers = stickers;
    }

    public OwnStickerListener getListener() {
        return listener;
    }

    public void setListener(OwnStickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final OwnStickerViewHolders holder, int position) {
        final OwnStickerObject sticker = stickers.get(position);

        if (sticker != null) {
            // 200 dp is converted to pixels once and used as both the width and the height of the
            // decode target.
            int widthSize = MetricUtils.dpToPx(200);
            String path = null;
            // The path is chosen the same way the pager builds eviction keys: the file path first,
            // then the default image.
            if (!TextUtils.isEmpty(sticker.getFilePath()))
                path = sticker.getFilePath();
            else if (!TextUtils.isEmpty(sticker.getImageDefault()))
                path = sticker.getImageDefault();
            // GifLoadListener gets the adapter, the sticker and the target size for its load
            // callbacks.
            holder.igifIcon.setImageURI(Uri.parse("file://" + path), widthSize, widthSize,
                    new GifLoadListener(this, sticker, widthSize));
        }
    }
}
