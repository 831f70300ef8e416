package app.ui;

import com.valretia.zippie.entities.OwnStickerObject;

import app.ui.adapter.OwnStickerDeleteAdapter;

/**
 * Keeps the selected-sticker collection and the action buttons in step with each sticker's toggle.
 */
public class OwnStickerChangeListener implements OwnStickerDeleteAdapter.StickerActionListener {

    public final CountryRefreshFragment owner;

    public OwnStickerChangeListener(CountryRefreshFragment countryRefreshFragment) {
        owner = countryRefreshFragment;
    }

    @Override
    public void onStickerAction(OwnStickerObject item, int position) {
        // Actions on an empty list or with a position outside the list are ignored.
        if (CountryRefreshFragment.getStickers(owner) != null && CountryRefreshFragment.getStickers(owner).size() > 0
                && CountryRefreshFragment.getStickers(owner).size() > position) {

            if (item.isRemove()) {
                CountryRefreshFragment.getSelectedStickers(owner).add(item);
            } else {
                // Removes the object currently stored at position; this must run before the set
                // below overwrites it.
                CountryRefreshFragment.getSelectedStickers(owner).remove(CountryRefreshFragment.getStickers(owner).get(position));
            }
            CountryRefreshFragment.getStickers(owner).set(position, item);
            // A non-empty selection enables delete; an empty one disables it.
            if (CountryRefreshFragment.getSelectedStickers(owner)
                    != null && CountryRefreshFragment.getSelectedStickers(owner).size() > 0) {
                CountryRefreshFragment.getDeleteButton(owner).setEnabled(true);
            } else {
                CountryRefreshFragment.getDeleteButton(owner).setEnabled(false);
            }
        }
    }
}
