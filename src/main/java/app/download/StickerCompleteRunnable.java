/*
 * Hands the owner's downloader and full progress, 1f, to the listener that
 * DownloadTask.getTaskListener returns for it.
 */
package app.download;

public class StickerCompleteRunnable implements Runnable {
    public final MediaDownloadTask owner;

    public StickerCompleteRunnable(MediaDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DownloadTask.getTaskListener(owner.downloader)
                .onProgress(owner.downloader, 1f);
    }
}
