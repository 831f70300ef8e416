package app.download;

/**
 * Reports state 0, the same code used for start and fail.
 */
public class StickerCancelRunnable implements Runnable {
    public final MediaDownloadTask owner;

    public StickerCancelRunnable(MediaDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DownloadTask.listenerOf(owner.downloader)
                .onStateChanged(owner.downloader, 0);
    }
}
