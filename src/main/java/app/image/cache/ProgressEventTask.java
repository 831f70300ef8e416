/*
 * Runs on the stage queue after ProgressUpdateTask and broadcasts FILE_PROGRESS for the download
 * url, with the progress boxed as a Float.
 */
package app.image.cache;

import app.notify.NotificationCenter3;

public class ProgressEventTask implements Runnable {
    public final ProgressUpdateTask update;

    public ProgressEventTask(ProgressUpdateTask update) {
        this.update = update;
    }

    @Override
    public void run() {
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.FILE_PROGRESS, update.entry.entry.url, Float.valueOf(update.progress));
    }
}
