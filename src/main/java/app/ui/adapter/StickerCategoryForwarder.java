/*
 * Relays a category selection from the sticker store adapter to the listener held by
 * OwnStickerPagerAdapter, and drops it when that listener is unset. The listener is looked up at
 * each click, so it is whichever one is current then.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.StickerCategoryBean;

public class StickerCategoryForwarder implements StickerCategoryStoreAdapter.StickerSelectListener {
    public final OwnStickerPagerAdapter panel;

    public StickerCategoryForwarder(OwnStickerPagerAdapter panel) {
        this.panel = panel;
    }

    @Override
    public void onStickerClicked(StickerCategoryBean bean) {
        if (OwnStickerPagerAdapter.getListenerOf(panel) != null) {
            OwnStickerPagerAdapter.getListenerOf(panel).onCategoryClick(bean);
        }
    }
}
