package app.ui;

import app.api.SdkRegistry;

/**
 * Loads the own sticker off the UI thread, then posts StickerLoadedRunnable back to the UI thread.
 */
public class StickerLoadThread extends Thread {
    public final OwnStickerDeleteFragment host;

    public StickerLoadThread(OwnStickerDeleteFragment host) {
        this.host = host;
    }

    @Override
    public void run() {

        // Without an activity, nothing is loaded and nothing is posted.
        if (host.mBaseActivity == null) {
            return;
        }


        OwnStickerDeleteFragment.setOwnSticker(host, SdkRegistry.getInstance().getMedia().getOwnSticker(OwnStickerDeleteFragment.getSticker(host).getPackageId(), OwnStickerDeleteFragment.getSticker(host).getOwnStickerType()));
        host.runOnUIThread(new StickerLoadedRunnable(this));

    }

}
