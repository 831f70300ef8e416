/*
 * Passes sticker store item actions to the listener held by an OwnStickerPagerAdapter: a click
 * becomes onCategoryClick and a download request becomes onCategoryAction. Either one is dropped
 * while no listener is set.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.StickerCategoryBean;

public class StickerCategoryListener implements StickerCategoryStoreAdapter.StickerActionListener {

    public final OwnStickerPagerAdapter outer;

    public StickerCategoryListener(OwnStickerPagerAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onStickerClicked(StickerCategoryBean bean) {
        if (OwnStickerPagerAdapter.getListenerOf(outer) != null) {
            OwnStickerPagerAdapter.getListenerOf(outer).onCategoryClick(bean);
        }
    }

    @Override
    public void onStickerDownloadRequested(StickerCategoryBean bean) {
        if (OwnStickerPagerAdapter.getListenerOf(outer) != null) {
            OwnStickerPagerAdapter.getListenerOf(outer).onCategoryAction(bean);
        }
    }
}
