package app.download;

/**
 * Reports state 0, the same code used for fail and cancel.
 */
public class StickerStartRunnable implements Runnable {
    public final MediaDownloadTask owner;

    public StickerStartRunnable(MediaDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DownloadTask.listenerOf(owner.downloader)
                .onStateChanged(owner.downloader, 0);
    }
}
