/*
 * Runs on the manager's queue to register a download for one sequence. A sequence already in the
 * task map is ignored. Otherwise a new operation is stored and given a listener that reaches this
 * manager, then it either starts at once or waits in the wait queue.
 */
package app.download;

import com.valretia.zippie.utils.log.ZippiLog;

public class AudioEnqueueTask implements Runnable {
    public final AudioDownloadManager manager;
    public final String seq;

    public AudioEnqueueTask(AudioDownloadManager instance, String messageSequence) {
        this.manager = instance;
        this.seq = messageSequence;

    }

    @Override
    public void run() {
        AudioDownloadOperation delay = (AudioDownloadOperation) AudioDownloadManager.getTasks(manager).get(seq);
        if (delay != null) {
            return;
        }
        ZippiLog.v("====>> downloadAudio - init - messageSequence: " + seq);

        AudioDownloadOperation downloadTask = new AudioDownloadOperation(this.seq);
        AudioDownloadManager.getTasks(this.manager).put(this.seq, downloadTask);
        downloadTask.setListener(new AudioDownloadListener(AudioEnqueueTask.this));
        // With a cap of 3, a fourth enqueue while three are active goes to the wait queue until a
        // drainer frees a slot.
        if (AudioDownloadManager.getActiveCount(manager) < AudioDownloadManager.MAX_CONCURRENT) {
            AudioDownloadManager.incrementActive(manager);
            downloadTask.start();
            ZippiLog.v("====>> downloadAudio - startdownload - seq: " + seq + ", - total: " + AudioDownloadManager.getActiveCount(manager));
        } else {
            ZippiLog.v("====>> downloadAudio - add task");

            AudioDownloadManager.getWaitQueue(manager).add(downloadTask);
        }
    }

}
