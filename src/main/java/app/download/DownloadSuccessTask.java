/*
 * Runnable that hands the finished file of a MediaDownloadTask to the downloader's task listener
 * through onSuccess, together with the downloader itself.
 */
package app.download;

import java.io.File;

public class DownloadSuccessTask implements Runnable {
    public final MediaDownloadTask task;
    public final File file;

    public DownloadSuccessTask(MediaDownloadTask mediaDownloadTask, File file) {
        this.task = mediaDownloadTask;
        this.file = file;
    }

    public void run() {
        DownloadTask.getTaskListener(this.task.downloader).onSuccess(this.task.downloader, this.file);
    }
}
