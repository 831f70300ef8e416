/*
 * Relays category-list events to the sticker tabs pager's listener. The listener is read through a
 * static accessor on every event, so one set later still receives events, and a null one drops
 * them.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.StickerCategoryBean;

public class StickerTabCategoryForwarder implements StickerCategoryAdapter.StickerCategoryListener {
    public final StickerTabsPagerAdapter owner;

    public StickerTabCategoryForwarder(StickerTabsPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(Object obj, int position) {
        if (StickerTabsPagerAdapter.getListener(owner) != null) {
            StickerTabsPagerAdapter.getListener(owner).onTabItemSelected(obj, position);
        }
    }

    @Override
    public void onCategorySelected(StickerCategoryBean category) {
        if (StickerTabsPagerAdapter.getListener(owner) != null) {
            StickerTabsPagerAdapter.getListener(owner).onCategorySelected(category);
        }
    }
}
