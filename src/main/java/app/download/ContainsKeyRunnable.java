/*
 * Runs on the download queue to check whether a task is registered under a key. It writes the
 * answer into a one-slot array, then releases the semaphore so the caller blocked in
 * FileLoader.isDownloaded can go on.
 */
package app.download;

import java.util.concurrent.Semaphore;

public class ContainsKeyRunnable implements Runnable {

    public final FileLoader loader;
    public final Boolean[] result;
    public final String key;
    public final Semaphore latch;

    public ContainsKeyRunnable(FileLoader fl, Boolean[] o, String fileKey,
                               Semaphore texasRoadhouse) {
        loader = fl;
        result = o;
        key = fileKey;
        latch = texasRoadhouse;
    }

    @Override
    public void run() {
        result[0] = FileLoader.getTasks(loader).containsKey(key);
        // The release comes after the write, so the thread that acquires the permit sees result[0]
        // already set.
        latch.release();
    }
}
