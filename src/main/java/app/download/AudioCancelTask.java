/*
 * Runs on the audio manager's dispatch queue to drop one download by sequence: it takes the
 * operation out of the task map and the wait queue, then calls its cancel. An unknown sequence
 * does nothing.
 */
package app.download;

public class AudioCancelTask implements Runnable {
    public final AudioDownloadManager manager;
    public final String seq;

    public AudioCancelTask(AudioDownloadManager instance, String messageSequence) {
        this.manager = instance;
        this.seq = messageSequence;
    }

    @Override
    public void run() {
        AudioDownloadOperation delay = (AudioDownloadOperation) AudioDownloadManager.getTasks(manager).get(seq);
        if (delay != null) {
            AudioDownloadManager.getTasks(manager).remove(seq);
            AudioDownloadManager.getWaitQueue(manager).remove(delay);
            delay.cancel();
        }
    }
}
