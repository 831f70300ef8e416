/*
 * Runs the single-sticker runnable of the info that StickerLoadTask queued, on the downloading
 * queue that executes it.
 */
package app.download;

public class StickerDownloadStarter implements Runnable {
    public final StickerLoadTask loadTask;
    public final StickerDownloadInfo info;

    public StickerDownloadStarter(StickerLoadTask loadTask, StickerDownloadInfo info) {
        this.loadTask = loadTask;
        this.info = info;
    }

    @Override
    public void run() {
        this.info.getSingleTask().run();
    }
}
