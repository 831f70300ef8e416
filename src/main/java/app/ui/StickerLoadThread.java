/*
 * On its own thread, fetches the host's own stickers for its category's package id and sticker
 * type, stores them on the host, then posts a list refresh to the UI thread.
 */
package app.ui;

import app.api.SdkRegistry;

public class StickerLoadThread extends Thread {
    public final OwnStickerDeleteMyTemplateFragment host;

    public StickerLoadThread(OwnStickerDeleteMyTemplateFragment host) {
        this.host = host;
    }

    @Override
    public void run() {

        // A host without a base activity gets no fetch and no refresh.
        if (host.mBaseActivity == null) {
            return;
        }


        OwnStickerDeleteMyTemplateFragment.setStickers(host, SdkRegistry.getInstance().getMedia().getOwnStickers(OwnStickerDeleteMyTemplateFragment.getCategory(host).getPackageId(), OwnStickerDeleteMyTemplateFragment.getCategory(host).getOwnStickerType()));
        host.runOnUIThread(new StickerListRefresher(this));

    }

}
