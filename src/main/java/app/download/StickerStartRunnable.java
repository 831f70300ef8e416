/*
 * Runs as a posted Runnable and hands the owner's downloader, with 0f, to the listener that
 * DownloadTask.getTaskListener looks up for it.
 */
package app.download;

/**
 * Reports progress 0 when the download starts.
 */
public class StickerStartRunnable implements Runnable {
    public final MediaDownloadTask owner;

    public StickerStartRunnable(MediaDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DownloadTask.getTaskListener(owner.downloader)
                .onProgress(owner.downloader, 0f);
    }
}
