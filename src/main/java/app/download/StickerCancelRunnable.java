package app.download;

/**
 * Reports a failure with code 0, the same as a failed download.
 */
public class StickerCancelRunnable implements Runnable {
    public final MediaDownloadTask owner;

    public StickerCancelRunnable(MediaDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DownloadTask.getTaskListener(owner.downloader)
                .onFailure(owner.downloader, 0);
    }
}
