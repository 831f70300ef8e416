/*
 * Reports progress/total to the downloader's listener. The float cast keeps the result fractional,
 * so 3 of 4 gives 0.75, and a total of 0 gives infinity or NaN rather than an exception.
 */
package app.download;

public class StickerProgressRunnable implements Runnable {
    public final MediaDownloadTask owner;
    public final int progress;
    public final int total;

    public StickerProgressRunnable(MediaDownloadTask owner,
                                   int progress, int total) {
        this.owner = owner;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        DownloadTask.getTaskListener(owner.downloader)
                .onProgress(owner.downloader, (float)progress/total);
    }
}
