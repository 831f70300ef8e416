/*
 * Runs on the video manager's queue. It ignores a sequence already in the task map. Otherwise it
 * stores a new download with a listener tied back to this manager, and starts it when fewer than
 * MAX_CONCURRENT are active or else adds it to the wait queue.
 */
package app.download;

public class VideoEnqueueTask implements Runnable {
    public final VideoDownloadManager manager;
    public final String seq;

    public VideoEnqueueTask(VideoDownloadManager instance, String messageSequence) {
        this.manager = instance;
        this.seq = messageSequence;
    }

    @Override
    public void run() {
        VideoDownloadTask delay = (VideoDownloadTask) VideoDownloadManager.getTasks(manager).get(seq);
        if (delay != null) {
            return;
        }
        VideoDownloadTask downloadTask = new VideoDownloadTask(this.seq);
        // The download is registered before it starts, so a later enqueue for the same sequence is
        // ignored.
        VideoDownloadManager.getTasks(this.manager).put(this.seq, downloadTask);
        downloadTask.setListener(new VideoOperationListener(VideoEnqueueTask.this));
        if (VideoDownloadManager.getActiveCount(manager) < VideoDownloadManager.MAX_CONCURRENT) {
            VideoDownloadManager.incrementActive(manager);
            downloadTask.startDownload();
        } else {
            VideoDownloadManager.getWaitQueue(manager).add(downloadTask);
        }
    }
}
