/*
 * Runs as a posted task that checks whether the manager's downloads map holds the key, writes the
 * answer into result[0], and releases the semaphore so the thread waiting in isDownloading can
 * read it.
 */
package app.download;

import java.util.concurrent.Semaphore;

public class DownloadingCheckTask implements Runnable {
    public final StickerDownloadManager manager;
    public final Boolean[] result;
    public final String key;
    public final Semaphore latch;

    public DownloadingCheckTask(StickerDownloadManager manager, Boolean[] result, String key, Semaphore latch) {
        this.manager = manager;
        this.result = result;
        this.key = key;
        this.latch = latch;
    }

    @Override
    public void run() {
        result[0] = StickerDownloadManager.getDownloads(manager).containsKey(key);
        latch.release();
    }
}
