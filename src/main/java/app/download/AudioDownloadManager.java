/*
 * Keeps all audio download bookkeeping on one dispatch queue. Each public call posts a small
 * runnable that adds, checks, drains or cancels entries, and those runnables reach the fields
 * through the static accessors. tasksBySeq holds every known operation, started or waiting, keyed
 * by message sequence. waitQueue holds the ones not yet started, and activeCount counts started
 * ones, capped by MAX_CONCURRENT. A finished download posts a cancel and a drain, which frees its
 * slot and starts the next waiting one.
 */
package app.download;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

public class AudioDownloadManager {
    public final static int MAX_CONCURRENT = 3;

    public volatile DispatchQueue queue = new DispatchQueue("audioDownloadQueue");

    public LinkedList<AudioDownloadOperation> waitQueue = new LinkedList<>();
    public ConcurrentHashMap<String, AudioDownloadOperation> tasksBySeq = new ConcurrentHashMap<>();
    public int activeCount = 0;

    public static volatile AudioDownloadManager instance = null;
    public final static String LOG_TAG = "AudioDownloadManager::";

    public static ConcurrentHashMap getTasks(AudioDownloadManager mdownloadManager) {
        return mdownloadManager.tasksBySeq;
    }

    public static void drainQueue(AudioDownloadManager audioDownloadManager) {
        audioDownloadManager.drainQueue();
    }

    public static int getActiveCount(AudioDownloadManager audioDownloadManager) {
        return audioDownloadManager.activeCount;
    }

    /**
     * This is a post-increment, so the returned value is the count before the change; the callers
     * shown ignore it.
     */
    public static int incrementActive(AudioDownloadManager audioDownloadManager) {
        return audioDownloadManager.activeCount++;
    }

    public static int decrementActive(AudioDownloadManager audioDownloadManager) {
        return audioDownloadManager.activeCount--;
    }

    public static LinkedList getWaitQueue(AudioDownloadManager audioDownloadManager) {
        return audioDownloadManager.waitQueue;
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static AudioDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AudioDownloadManager.class) {
                if (instance == null) {
                    instance = new AudioDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Thêm 1 phiên tải dữ liệu vào queue
     */
    public void enqueue(String messageSequence) {
        this.queue.postRunnable(new AudioEnqueueTask(this, messageSequence));
    }

    /**
     * Kiểm tra tác vụ có tồn tại trong queue hay không
     */
    public boolean isQueued(String messageSequence) {
        // Blocks the calling thread until the posted check has run and released the semaphore, so
        // the map is read on the queue rather than on the caller's thread.
        final Semaphore semaphore = new Semaphore(0);
        final Boolean[] result = new Boolean[1];
        this.queue.postRunnable(new AudioExistsCheck(this, result, messageSequence, semaphore));
        try {
            semaphore.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result[0];
    }

    /**
     * Kiểm tra xem còn trống 1 slot tải dữ  liệu ko, nếu có thì thực hiện tác vụ trong hàng đợi
     */
    private void drainQueue() {
        this.queue.postRunnable(new AudioQueueDrainer(this));
    }

    /**
     * Cancel operation tải file
     */
    public void cancel(String messageSequence) {
        this.queue.postRunnable(new AudioCancelTask(this, messageSequence));
    }
}
