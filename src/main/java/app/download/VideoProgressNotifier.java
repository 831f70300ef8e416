/*
 * Posted to the stage queue by the throttled progress callback. It broadcasts
 * VIDEO_DOWNLOAD_PROGRESS with the sequence and the progress value captured when it was created,
 * then logs that value.
 */
package app.download;

import app.notify.NotificationCenter3;

import com.valretia.zippie.utils.log.ZippiLog;

public class VideoProgressNotifier implements Runnable {
    public final VideoDownloadTask task;
    public final float progress;
    public final VideoOperationListener callback;

    public VideoProgressNotifier(VideoOperationListener VideoOperationListener, VideoDownloadTask task, float progress) {
        this.callback = VideoOperationListener;
        this.task = task;
        this.progress = progress;

    }

    @Override
    public void run() {
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.VIDEO_DOWNLOAD_PROGRESS, task.getMessageSequence(), progress);
        ZippiLog.v("dev1:: progress = " + progress);
    }
}
