/*
 * Runs on the video manager's queue to drop one download by sequence: it takes the task out of the
 * task map and the wait queue and cancels it. An unknown sequence does nothing.
 */
package app.download;

public class VideoCancelTask implements Runnable {
    public final VideoDownloadManager manager;
    public final String seq;

    public VideoCancelTask(VideoDownloadManager instance, String messageSequence) {
        this.manager = instance;
        this.seq = messageSequence;
    }

    @Override
    public void run() {
        VideoDownloadTask delay = (VideoDownloadTask) VideoDownloadManager.getTasks(manager).get(seq);
        if (delay != null) {
            VideoDownloadManager.getTasks(manager).remove(seq);
            VideoDownloadManager.getWaitQueue(manager).remove(delay);
            delay.cancel();
        }
    }
}
