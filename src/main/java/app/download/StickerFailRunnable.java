package app.download;

/**
 * Reports a failure with code 0, the same as a cancelled download.
 */
public class StickerFailRunnable implements Runnable {
    public final MediaDownloadTask owner;

    public StickerFailRunnable(MediaDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DownloadTask.getTaskListener(owner.downloader)
                .onFailure(owner.downloader, 0);
    }
}
