/*
 * Keeps a sticker delete screen's selection in step with toggles. Each action adds or removes a
 * sticker in the selected collection and writes the new item into the sticker list at its
 * position. The delete button is enabled exactly when the selection is non-empty.
 */
package app.ui;

import com.valretia.zippie.entities.OwnStickerObject;

import app.ui.adapter.OwnStickerDeleteAdapter;

public class OwnStickerChangeListener implements OwnStickerDeleteAdapter.StickerActionListener {

    public final OwnStickerDeleteMyTemplateFragment owner;

    public OwnStickerChangeListener(OwnStickerDeleteMyTemplateFragment countryRefreshFragment) {
        owner = countryRefreshFragment;
    }

    @Override
    public void onStickerAction(OwnStickerObject item, int position) {
        // Runs only when position is below the list size, so the get and set below stay inside the
        // list's end.
        if (OwnStickerDeleteMyTemplateFragment.getStickers(owner) != null && OwnStickerDeleteMyTemplateFragment.getStickers(owner).size() > 0
                && OwnStickerDeleteMyTemplateFragment.getStickers(owner).size() > position) {

            if (item.isRemove()) {
                OwnStickerDeleteMyTemplateFragment.getSelectedStickers(owner).add(item);
            } else {
                // Removes the entry held at position before the set below replaces it.
                OwnStickerDeleteMyTemplateFragment.getSelectedStickers(owner).remove(OwnStickerDeleteMyTemplateFragment.getStickers(owner).get(position));
            }
            OwnStickerDeleteMyTemplateFragment.getStickers(owner).set(position, item);
            // A non-empty selection enables delete; an empty one disables it.
            if (OwnStickerDeleteMyTemplateFragment.getSelectedStickers(owner)
                    != null && OwnStickerDeleteMyTemplateFragment.getSelectedStickers(owner).size() > 0) {
                OwnStickerDeleteMyTemplateFragment.getDeleteButton(owner).setEnabled(true);
            } else {
                OwnStickerDeleteMyTemplateFragment.getDeleteButton(owner).setEnabled(false);
            }
        }
    }
}
