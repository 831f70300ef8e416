/*
 * Runs as a posted task that checks whether the manager's queuedInfos map holds the key, stores
 * the answer in result[0], and releases the semaphore that isQueued is blocked on.
 */
package app.download;

import java.util.concurrent.Semaphore;

public class QueuedCheckTask implements Runnable {
    public final StickerDownloadManager manager;
    public final Boolean[] result;
    public final String key;
    public final Semaphore latch;

    public QueuedCheckTask(StickerDownloadManager manager, Boolean[] result, String key, Semaphore latch) {
        this.manager = manager;
        this.result = result;
        this.key = key;
        this.latch = latch;
    }

    @Override
    public void run() {
        result[0] = StickerDownloadManager.getQueuedInfos(manager).containsKey(key);
        latch.release();
    }
}
