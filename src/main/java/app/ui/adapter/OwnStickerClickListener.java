/*
 * Click handler for one own-sticker cell that moves the adapter's selection to this cell's
 * sticker. It acts only when all of these hold: the holder's position lies inside the sticker
 * list, a selection listener is set, a sticker is already selected, and that selected sticker
 * differs from this one. It then records the sticker and reports it with the position. Next it
 * clears the selection background from the previously selected holder and draws it on this
 * holder's gif or image view, matching the sticker's type. Finally it stores this holder as the
 * new selected holder.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.OwnStickerObject;

import io.miltec.vodi.R;

public class OwnStickerClickListener implements View.OnClickListener
{
    public final OwnStickerAdapter adapter;
    public final OwnStickerAdapter.OwnStickerViewHolder holder;
    public final OwnStickerObject sticker;

    public OwnStickerClickListener(OwnStickerAdapter adapter, OwnStickerAdapter.OwnStickerViewHolder holder, OwnStickerObject sticker) {
        this.adapter = adapter;
        this.holder = holder;
        this.sticker = sticker;
    }

    @Override
    public void onClick(View view) {
        if ((holder.getAdapterPosition() < OwnStickerAdapter.getStickers(adapter).size())
                && (OwnStickerAdapter.getSelectionListener(adapter) != null)
                && (OwnStickerAdapter.getSelectedSticker(adapter) != null)
                && (!OwnStickerAdapter.getSelectedSticker(adapter).isSameSticker(sticker))) {
            OwnStickerAdapter.assignSelectedSticker(adapter, sticker);
            OwnStickerAdapter.getSelectionListener(adapter).onStickerSelected(sticker, holder.getAdapterPosition());
            //Remove the last selected one
            if (OwnStickerAdapter.getSelectedHolder(adapter) != null) {
                OwnStickerAdapter.getSelectedHolder(adapter).imageView.setBackgroundDrawable(null);
                OwnStickerAdapter.getSelectedHolder(adapter).gifView.setBackgroundDrawable(null);
            }
            //set for current selected
            if (sticker.isGif()) {
                holder.gifView.setBackgroundResource(R.drawable.own_sticker_selected_shape);
            } else {
                holder.imageView.setBackgroundResource(R.drawable.own_sticker_selected_shape);
            }
            OwnStickerAdapter.assignSelectedHolder(adapter, holder);
        }
    }
}
