/*
 * Runs on the manager's task queue and passes the download on by posting a StickerStartTask, which
 * runs the info's package runnable, to the downloading queue.
 */
package app.download;

public class StickerEnqueueTask implements Runnable {
    public final StickerDownloadManager manager;
    public final StickerDownloadInfo info;

    public StickerEnqueueTask(StickerDownloadManager manager, StickerDownloadInfo info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public void run() {
        DispatchQueue dq = StickerDownloadManager.getDownloadingQueue(manager);
        dq.postRunnable(new StickerStartTask(this));
    }
}
