/*
 * Answers isQueued on the video queue. It writes into the one-slot array whether the sequence is
 * in the task map, started or waiting, then releases the semaphore the caller blocks on.
 */
package app.download;

import java.util.concurrent.Semaphore;

public class VideoExistsCheck implements Runnable {
    public final Boolean[] result;
    public final String seq;
    public final Semaphore done;
    public final VideoDownloadManager manager;

    public VideoExistsCheck(VideoDownloadManager instance, Boolean[] result, String seq, Semaphore done) {
        this.manager = instance;
        this.result = result;
        this.seq = seq;
        this.done = done;
    }

    @Override
    public void run() {
        result[0] = VideoDownloadManager.getTasks(manager).containsKey(seq);
        done.release();
    }
}
