package app.download;

/**
 * Reports state 0, the same code used for start and cancel.
 */
public class StickerFailRunnable implements Runnable {
    public final MediaDownloadTask owner;

    public StickerFailRunnable(MediaDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DownloadTask.listenerOf(owner.downloader)
                .onStateChanged(owner.downloader, 0);
    }
}
