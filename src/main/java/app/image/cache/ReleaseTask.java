package app.image.cache;

/**
 * Drains the loader's download queue.
 */
public class ReleaseTask implements Runnable {
    // loader instance
    public final ImageLoader entry;
    // download task (not used by run)
    @SuppressWarnings("unused")
    public final ImageLoader.DownloadTask task;

    public ReleaseTask(ImageLoader.DownloadTask task, ImageLoader entry) {
        this.task = task;
        this.entry = entry;
    }

    @Override
    public void run() {
        // Drains with the flag set to true, unlike RefreshEntryTask, which passes false after
        // queuing a task.
        ImageLoader.drainDownloadQueueFor(entry, true);
    }
}
