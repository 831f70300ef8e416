/*
 * Moves the adapter's single sticker selection to this holder's sticker and redraws the highlight.
 * The selection state is read and written through OwnStickerAdapter's static accessors.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.OwnStickerObject;

import io.miltec.vodi.R;

// Handles selection of a sticker through its gif view.
public class OwnStickerGifClickListener implements View.OnClickListener {
    public final OwnStickerAdapter adapter;
    public final OwnStickerAdapter.OwnStickerViewHolder holder;
    public final OwnStickerObject sticker;

    public OwnStickerGifClickListener(OwnStickerAdapter adapter, OwnStickerAdapter.OwnStickerViewHolder holder, OwnStickerObject sticker) {
        this.adapter = adapter;
        this.holder = holder;
        this.sticker = sticker;
    }

    @Override
    public void onClick(View v) {
        // The click is ignored when the holder's position is past the list end, when no selection
        // listener is set, when nothing is selected yet, or when this sticker is already the
        // selected one.
        if (holder.getAdapterPosition() >= OwnStickerAdapter.getStickers(adapter).size() || OwnStickerAdapter.getSelectionListener(adapter) == null
                || OwnStickerAdapter.getSelectedSticker(adapter) == null || OwnStickerAdapter.getSelectedSticker(adapter).isSameSticker(sticker)) {
            return;
        }
        // The selection is stored before the listener is notified, so the callback already sees
        // the new sticker as selected.
        OwnStickerAdapter.assignSelectedSticker(adapter, sticker);
        OwnStickerAdapter.getSelectionListener(adapter).onStickerSelected(sticker, holder.getAdapterPosition());
        // The highlight is cleared on both views of the previous holder, because it could have
        // been on either one depending on that sticker's kind.
        if (OwnStickerAdapter.getSelectedHolder(adapter) != null) {
            OwnStickerAdapter.getSelectedHolder(adapter).imageView.setBackgroundDrawable(null);
            OwnStickerAdapter.getSelectedHolder(adapter).gifView.setBackgroundDrawable(null);
        }
        // Only the view that matches the sticker's kind, gif or still image, gets the selected
        // shape.
        if (sticker.isGif()) {
            holder.gifView.setBackgroundResource(R.drawable.own_sticker_selected_shape);
        } else {
            holder.imageView.setBackgroundResource(R.drawable.own_sticker_selected_shape);
        }
        // The holder is remembered so the next selection can clear this highlight.
        OwnStickerAdapter.assignSelectedHolder(adapter, holder);
    }
}
