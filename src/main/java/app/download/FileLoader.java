/*
 * Runs file downloads through a DispatchQueue: startDownload, cancelDownload and isDownloaded each
 * post a runnable to it. At most three downloads are active at once; extra tasks wait in
 * pendingTasks, and a drain posted after each finish starts the next one. Tasks and progress are
 * kept in concurrent maps under "<name>_<thumb>" keys, and DownloadCallback also changes these
 * maps directly. The static accessors expose the loader's state to those runnables.
 */
package app.download;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

public class FileLoader {
    /**
     * Created lazily with double-checked locking. volatile makes the new instance visible to other
     * threads once published.
     */
    public static volatile FileLoader Instance = null;
    public static final String TAG_PREFIX = "FileLoader::";
    /**
     * Matches the literal 3 that StartDownloadRunnable and QueueDrainRunnable compare against.
     */
    public static final int MAX_CONCURRENT = 3;

    public interface FileLoadListener {
        public void onSuccess(String fileName, String originalName, File file, int status);

        public void onFailure(String fileName, String originalName, int status);

        public void onProgress(String fileName, float percent);

        public void onProgressDetailed(String name, String web, float progress);

        public void onRemoved(String fileName);
    }

    public volatile DispatchQueue downloadQueue = new DispatchQueue("fileDownloadQueue");
    public LinkedList<DownloadTask> pendingTasks = new LinkedList<>();
    public ConcurrentHashMap<String, DownloadTask> tasksByKey = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, Float> progressByKey = new ConcurrentHashMap<>();
    public int activeCount = 0;
    public FileLoadListener listener;

    public static ConcurrentHashMap getTasks(FileLoader loader) {
        return loader.tasksByKey;
    }

    public static ConcurrentHashMap getProgressMap(FileLoader loader) {
        return loader.progressByKey;
    }

    public static void drainQueue(FileLoader loader) {
        loader.scheduleDrain();
    }

    public static FileLoadListener getListener(FileLoader loader) {
        return loader.listener;
    }

    public static int getActiveCount(FileLoader loader) {
        return loader.activeCount;
    }

    /**
     * This is a post-increment, so it returns the count before the change. The callers ignore the
     * return value.
     */
    public static int incrementActive(FileLoader loader) {
        return loader.activeCount++;
    }

    public static int decrementActive(FileLoader loader) {
        return loader.activeCount--;
    }

    public static LinkedList getPendingTasks(FileLoader loader) {
        return loader.pendingTasks;
    }

    public static FileLoader getInstance() {
        FileLoader localInstance = Instance;
        if (localInstance == null) {
            synchronized (FileLoader.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new FileLoader();
                }
            }
        }
        return localInstance;
    }

    private void scheduleDrain() {
        downloadQueue.postRunnable(new QueueDrainRunnable(FileLoader.this));
    }

    // blocks until the download queue has checked for a task under this key
    public boolean isDownloaded(String fileKey) {
        // The semaphore starts with zero permits, so acquire waits until ContainsKeyRunnable has
        // run and released one.
        Semaphore sem = new Semaphore(0);
        Boolean[] result = new Boolean[1];
        // true means a task is registered under the key, whether running or queued.
        // DownloadCallback removes the entry on success or failure, so a finished download reports
        // false.
        downloadQueue.postRunnable(new ContainsKeyRunnable(FileLoader.this, result, fileKey, sem));
        try {
            sem.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result[0];
    }

    public Float getProgress(String fileKey) {
        // A null key returns null instead of reaching ConcurrentHashMap.get, which rejects null
        // keys.
        return fileKey == null ? null : progressByKey.get(fileKey);
    }

    public void setListener(FileLoadListener ln) {
        listener = ln;
    }

    public void startDownload(String fileName, String url, String saveToFileName, boolean thumb, String tag) {
        // The name becomes the task key. The map key is name + "_" + thumb, for example
        // "abc_true".
        downloadQueue.postRunnable(new StartDownloadRunnable(FileLoader.this, fileName, thumb, url, saveToFileName, tag));
    }

    public void cancelDownload(String downloadKey) {
        // Needs the combined key, such as "abc_false", not the bare file name.
        downloadQueue.postRunnable(new CancelDownloadRunnable(FileLoader.this, downloadKey));
    }
}
