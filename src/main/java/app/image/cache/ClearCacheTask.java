/*
 * Calls ImageLoader.drainDownloadQueueFor with true on the held loader, so that call can be posted
 * to a queue.
 */
package app.image.cache;

public class ClearCacheTask implements Runnable {
    public final ImageLoader.DownloadTask entry;
    public final ImageLoader cache;

    public ClearCacheTask(ImageLoader.DownloadTask entry, ImageLoader cache) {
        this.entry = entry;
        this.cache = cache;
    }

    @Override
    public void run() {
        ImageLoader.drainDownloadQueueFor(cache, true);
    }
}
