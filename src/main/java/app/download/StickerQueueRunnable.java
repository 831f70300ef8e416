/*
 * Moves its request's package task onto the manager's downloading queue, wrapped in a
 * QueueTaskRunnable, so the task runs there and not on the thread that ran this.
 */
package app.download;

public class StickerQueueRunnable implements Runnable {

    public final StickerDownloadManager manager;
    public final StickerDownloadInfo request;

    public StickerQueueRunnable(StickerDownloadManager dm, StickerDownloadInfo downloadInfo) {
        manager = dm;
        request = downloadInfo;
    }

    @Override
    public void run() {
        StickerDownloadManager.getDownloadingQueue(manager).postRunnable(new QueueTaskRunnable(this));
    }
}
