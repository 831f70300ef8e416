/*
 * Cancels one download on the loader's download queue. It drops the task from the key map and the
 * pending list, then sets the task's cancelled flag.
 */
package app.download;

public class CancelDownloadRunnable implements Runnable {

    public final FileLoader loader;
    public final String key;

    public CancelDownloadRunnable(FileLoader fl, String fileKey) {
        loader = fl;
        key = fileKey;
    }

    @Override
    public void run() {
        // The key must be the full map key that StartDownloadRunnable stores, such as "abc_true"
        // for a thumbnail of "abc". An unknown key does nothing.
        DownloadTask task = (DownloadTask) FileLoader.getTasks(loader).get(key);
        if (task != null) {
            FileLoader.getTasks(loader).remove(key);
            FileLoader.getPendingTasks(loader).remove(task);
            task.cancel();
        }
    }
}
