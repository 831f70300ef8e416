/*
 * Turns holder click and long-click positions into sticker callbacks on the grid adapter's
 * listener. The sticker is looked up by position in the adapter's current list at the moment of
 * the click.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.views.OwnStickerViewHolders;

public class OwnStickerTemplateClickListener implements OwnStickerViewHolders.OwnStickerViewHoldersListener {
    public final OwnStickerTemplateGridAdapter owner;

    public OwnStickerTemplateClickListener(OwnStickerTemplateGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClickHolder(int position) {
        if (owner.listener != null) {
            OwnStickerObject stickerObject = owner.stickers.get(position);
            owner.listener.onStickerClicked(stickerObject);
        }
    }

    @Override
    public void onItemLongClickHolder(int position) {
        if (owner.listener != null) {
            OwnStickerObject stickerObject = owner.stickers.get(position);
            owner.listener.onStickerClickedAt(stickerObject, position);
        }
    }
}
