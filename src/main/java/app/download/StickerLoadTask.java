/*
 * Runs on the manager's task queue to start one single-sticker download, returning at once if an
 * info is already queued under stickerId_categoryName. If hasStickerPackage reports it present,
 * ACTION_FINISH goes straight to the handler, skipping storage and queue. Otherwise the info is
 * registered under that key and a StickerDownloadStarter is posted.
 */
package app.download;

import app.api.SdkRegistry;

import android.content.Context;

public class StickerLoadTask implements Runnable {
    public final StickerDownloadManager manager;
    public final String stickerId;
    public final String categoryName;
    public final String link;
    public final Context context;
    public final String extra;

    public StickerLoadTask(StickerDownloadManager manager, String stickerId, String categoryName, String link, Context context, String fileName) {
        this.manager = manager;
        this.stickerId = stickerId;
        this.categoryName = categoryName;
        this.link = link;
        this.context = context;
        this.extra = fileName;
    }

    @Override
    public void run() {

        StickerDownloadInfo check = StickerDownloadManager.getQueuedInfos(manager).get(stickerId + "_" + categoryName);
        if (check != null) return;

        if (SdkRegistry.getInstance().getMedia().hasStickerPackage(categoryName, stickerId)) {
            StickerDownloadInfo info = new StickerDownloadInfo();
            // The info's packageId becomes stickerId and its getStickerId() becomes categoryName,
            // so handleAction later rebuilds the same key.
            info.initSingle(link, stickerId, categoryName, context, extra);
            StickerDownloadManager.getHandler(manager).obtainMessage(StickerDownloadManager.ACTION_FINISH, info).sendToTarget();
        } else {
            StickerDownloadInfo info = new StickerDownloadInfo();
            StickerDownloadManager.getQueuedInfos(manager).put(stickerId + "_" + categoryName, info);
            info.initSingle(link, stickerId, categoryName, context, extra);
            StickerDownloadManager.getDownloadingQueue(manager).postRunnable(new StickerDownloadStarter(this, info));
        }
    }
}
