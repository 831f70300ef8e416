/*
 * Posted to the stage queue by the listener after a failure, once the task and progress entries
 * are removed. It broadcasts VIDEO_DOWNLOAD_FAILED with the message sequence.
 */
package app.download;

import app.notify.NotificationCenter3;

public class VideoFailNotifier implements Runnable {
    public final VideoDownloadTask task;
    public final VideoOperationListener callback;

    public VideoFailNotifier(VideoOperationListener VideoOperationListener, VideoDownloadTask task) {
        this.callback = VideoOperationListener;
        this.task = task;
    }

    @Override
    public void run() {
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.VIDEO_DOWNLOAD_FAILED, task.getMessageSequence());
    }
}
