/*
 * Frees the slot of a finished audio download and starts at most one waiting operation in its
 * place, so the active count stays within MAX_CONCURRENT.
 */
package app.download;

import com.valretia.zippie.utils.log.ZippiLog;

public class AudioQueueDrainer implements Runnable {
    public final AudioDownloadManager manager;

    public AudioQueueDrainer(AudioDownloadManager instance) {
        this.manager = instance;
    }

    @Override
    public void run() {
        // Decrements first so the check below sees the freed slot. With 3 active and one waiting,
        // the count drops to 2, the head is polled, and the count returns to 3 as it starts.
        AudioDownloadManager.decrementActive(manager);
        ZippiLog.v("====>> downloadAudio - checkDownloadQueue - total: " + AudioDownloadManager.getActiveCount(manager));
        if (!AudioDownloadManager.getWaitQueue(manager).isEmpty()) {
            AudioDownloadOperation operation = (AudioDownloadOperation) AudioDownloadManager.getWaitQueue(manager).get(0);
            if (AudioDownloadManager.getActiveCount(manager) < AudioDownloadManager.MAX_CONCURRENT) {
                AudioDownloadOperation next = (AudioDownloadOperation) AudioDownloadManager.getWaitQueue(manager).poll();
                if (next != null) {
                    AudioDownloadManager.incrementActive(manager);
                    next.start();
                    ZippiLog.v("====>> downloadAudio - startQueue - seq: " + next.getSequence() + " - total: " + AudioDownloadManager.getActiveCount(manager));
                }
            }
        }
    }
}
