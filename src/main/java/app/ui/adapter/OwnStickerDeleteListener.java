/*
 * Toggles a sticker's removal mark when its row is tapped, swaps the row's check icon to match,
 * and reports the sticker and position to the adapter's listener.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.views.OwnStickerDeleteViewHolders;

import io.miltec.vodi.R;

public class OwnStickerDeleteListener implements OwnStickerDeleteViewHolders.OwnStickerDeleteViewHoldersListener {
    private final OwnStickerDeleteAdapter adapter;
    /**
     * The holder whose check icon is redrawn; the tapped position comes from the callback instead.
     */
    private final OwnStickerDeleteViewHolders holders;

    public OwnStickerDeleteListener(OwnStickerDeleteAdapter adapter, OwnStickerDeleteViewHolders holders) {
        this.adapter = adapter;
        this.holders = holders;
    }

    @Override
    public void onItemClickHolder(int inPosition) {
        // With no listener set, the tap is ignored and the flag stays as it was.
        if (adapter.getListener() != null) {
            final OwnStickerObject object = adapter.stickers.get(inPosition);
            object.setRemove(!object.isRemove());
            if (object.isRemove())
                this.holders.mOwnStickerCheck.setBackgroundResource(R.drawable.ic_call_logs_check_dra);
            else
                this.holders.mOwnStickerCheck.setBackgroundResource(R.drawable.ic_call_logs_uncheck_dra);
            adapter.getListener().onStickerAction(object, inPosition);
        }
    }
}
