/*
 * Runnable that reports a failed MediaDownloadTask by calling the downloader's task listener
 * onFailure with code 0.
 */
package app.download;

public class DownloadFailTask implements Runnable {
    public final MediaDownloadTask task;

    public DownloadFailTask(MediaDownloadTask mediaDownloadTask) {
        this.task = mediaDownloadTask;
    }

    public void run() {
        DownloadTask.getTaskListener(this.task.downloader).onFailure(this.task.downloader, 0);
    }
}
