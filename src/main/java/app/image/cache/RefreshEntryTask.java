package app.image.cache;

/**
 * Task that replaces a cache entry's download task and queues it again.
 */
public class RefreshEntryTask implements Runnable {
    public final ImageLoader entry;
    public final String key;
    @SuppressWarnings("unused")
    public final ImageLoader.DownloadTask task;

    public RefreshEntryTask(ImageLoader.DownloadTask task, ImageLoader entry, String key) {
        this.task = task;
        this.entry = entry;
        this.key = key;
    }

    @Override
    public void run() {
        ImageLoader.CacheEntry e = ImageLoader.getEntriesByUrl(entry).get(key);
        // No entry under this key means there is nothing to refresh, and nothing is queued.
        if (e == null) return;

        // The entry gets a new DownloadTask built from the old one's entry and total length; the
        // old instance is not queued again.
        ImageLoader.DownloadTask old = e.downloadTask;
        // replace the task with a fresh copy
        e.downloadTask = new ImageLoader.DownloadTask(entry, old.entry, old.totalLength);

        // add to queue and drain
        ImageLoader.getPendingDownloads(entry).add(e.downloadTask);
        // Drains with false, unlike ReleaseTask.
        ImageLoader.drainDownloadQueueFor(entry, false);
    }
}
