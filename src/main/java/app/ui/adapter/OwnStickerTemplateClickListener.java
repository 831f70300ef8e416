package app.ui.adapter;

import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.views.OwnStickerViewHolders;

/**
 * Forwards holder click and long-click positions to the adapter's sticker listener, which is
 * looked up anew on each event.
 */
public class OwnStickerTemplateClickListener implements OwnStickerViewHolders.OwnStickerViewHoldersListener {
    public final OwnStickerTemplateGridAdapter owner;

    public OwnStickerTemplateClickListener(OwnStickerTemplateGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClickHolder(int position) {
        // With no listener registered, the event is ignored.
        if (owner.listener != null) {
            Object object = owner.stickers.get(position);
            // The item at this position must be an OwnStickerObject, or the cast throws
            // ClassCastException.
            OwnStickerObject stickerObject = (OwnStickerObject) object;
            owner.listener.onStickerClicked(stickerObject);
        }
    }

    @Override
    public void onItemLongClickHolder(int position) {
        if (owner.listener != null) {
            Object object = owner.stickers.get(position);
            OwnStickerObject stickerObject = (OwnStickerObject) object;
            // A long click also passes the position through.
            owner.listener.onStickerClickedAt(stickerObject, position);
        }
    }
}
