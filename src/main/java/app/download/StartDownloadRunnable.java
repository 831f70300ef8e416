/*
 * Starts one download on the loader's download queue. It registers a new DownloadTask under key +
 * "_" + thumbnail and attaches a DownloadCallback. The task starts at once, or is queued in
 * pendingTasks when three are already active.
 */
package app.download;

public class StartDownloadRunnable implements Runnable {

    public final FileLoader loader;
    public final String key;
    public final boolean thumbnail;
    public final String url;
    public final String fileName;
    public final String tag;

    public StartDownloadRunnable(FileLoader fl, String key, boolean b, String url, String fileName, String tag) {
        loader = fl;
        this.key = key;
        thumbnail = b;
        this.url = url;
        this.fileName = fileName;
        this.tag = tag;
    }

    @Override
    public void run() {
        DownloadTask ctask = (DownloadTask) FileLoader.getTasks(loader).get(key + "_" + thumbnail);
        // A repeat request with the same key and thumbnail flag is dropped while the first is
        // registered.
        if (ctask != null) {
            return;
        }
        final DownloadTask task = new DownloadTask(key, url, fileName, thumbnail, tag);
        // The task is registered before it starts, so a repeat request or isDownloaded sees it at
        // once.
        FileLoader.getTasks(loader).put(key + "_" + thumbnail, task);
        task.setListener(new DownloadCallback(StartDownloadRunnable.this));

        if (FileLoader.getActiveCount(loader) < 3) {
            FileLoader.incrementActive(loader);
            task.start();
        } else {
            FileLoader.getPendingTasks(loader).add(task);
        }
    }
}
