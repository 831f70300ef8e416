/*
 * Frees the slot of a finished video download and starts at most one waiting download, so the
 * active count stays within MAX_CONCURRENT.
 */
package app.download;

public class VideoQueueDrainer implements Runnable {
    public final VideoDownloadManager manager;

    public VideoQueueDrainer(VideoDownloadManager instance) {
        this.manager = instance;
    }

    @Override
    public void run() {
        // Decrementing first lets the check see the freed slot. With 3 active and one waiting, the
        // count becomes 2, then the head is polled and started, bringing it back to 3.
        VideoDownloadManager.decrementActive(manager);
        if (!VideoDownloadManager.getWaitQueue(manager).isEmpty()) {
            VideoDownloadTask operation = (VideoDownloadTask) VideoDownloadManager.getWaitQueue(manager).get(0);
            if (VideoDownloadManager.getActiveCount(manager) < VideoDownloadManager.MAX_CONCURRENT) {
                VideoDownloadTask next = (VideoDownloadTask) VideoDownloadManager.getWaitQueue(manager).poll();
                if (next != null) {
                    VideoDownloadManager.incrementActive(manager);
                    next.startDownload();
                }
            }
        }
    }
}
