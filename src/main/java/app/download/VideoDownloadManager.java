/*
 * Keeps video download bookkeeping on one dispatch queue, as the audio manager does. Enqueue,
 * drain, cancel and the existence check are small runnables posted to the queue, which reach the
 * fields through the static accessors. tasksBySeq holds every known download, started or waiting,
 * and waitQueue holds the ones not yet started. activeCount counts started downloads, capped by
 * MAX_CONCURRENT. The manager also keeps the latest progress per sequence for polling, and the
 * time of the last progress broadcast, which the listener uses to throttle.
 */
package app.download;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

public class VideoDownloadManager {
    public final static int MAX_CONCURRENT = 3;

    public volatile DispatchQueue queue = new DispatchQueue("videoDownloadQueue");

    public LinkedList<VideoDownloadTask> waitQueue = new LinkedList<>();
    public ConcurrentHashMap<String, VideoDownloadTask> tasksBySeq = new ConcurrentHashMap<>();

    /**
     * Holds the latest progress per sequence. It is written on every progress callback, removed on
     * success or failure, and read off the queue through getProgress.
     */
    public ConcurrentHashMap<String, Float> progressBySeq = new ConcurrentHashMap<>();
    public int activeCount = 0;
    /**
     * Time in milliseconds of the last posted progress broadcast, shared by all downloads; 0 means
     * none has been posted yet.
     */
    public long lastProgressTime;

    public static volatile VideoDownloadManager instance = null;
    public final static String LOG_TAG = "VideoDownloadManager::";

    public static ConcurrentHashMap getTasks(VideoDownloadManager mdownloadManager) {
        return mdownloadManager.tasksBySeq;
    }

    public static ConcurrentHashMap getProgressMap(VideoDownloadManager mdownloadManager) {
        return mdownloadManager.progressBySeq;
    }

    public static void drainQueue(VideoDownloadManager audioDownloadManager) {
        audioDownloadManager.drainQueue();
    }

    public static long getLastProgressTime(VideoDownloadManager audioDownloadManager) {
        return audioDownloadManager.lastProgressTime;
    }

    public static int getActiveCount(VideoDownloadManager audioDownloadManager) {
        return audioDownloadManager.activeCount;
    }

    /**
     * Returns the count before the increment; the callers shown ignore it.
     */
    public static int incrementActive(VideoDownloadManager audioDownloadManager) {
        return audioDownloadManager.activeCount++;
    }

    public static int decrementActive(VideoDownloadManager audioDownloadManager) {
        return audioDownloadManager.activeCount--;
    }

    public static LinkedList getWaitQueue(VideoDownloadManager audioDownloadManager) {
        return audioDownloadManager.waitQueue;
    }


    /**
     * Returns the time it stored, unchanged.
     */
    public static long setLastProgressTime(VideoDownloadManager audioDownloadManager, long currentTime) {
        audioDownloadManager.lastProgressTime = currentTime;
        return currentTime;
    }

    /**
     * Thêm 1 phiên tải dữ liệu vào queue
     */
    public void enqueue(String messageSequence) {
        this.queue.postRunnable(new VideoEnqueueTask(this, messageSequence));
    }

    public Float getProgress(String messageSequence) {
        // ConcurrentHashMap rejects a null key in get, so a null sequence returns null here
        // instead of throwing. A sequence with no recorded progress also gives null.
        if (messageSequence == null) {
            return null;
        }
        return progressBySeq.get(messageSequence);
    }

    /**
     * Kiểm tra tác vụ có tồn tại trong queue hay không
     */
    public boolean isQueued(String messageSequence) {
        // Blocks the calling thread until the posted check has run and released the semaphore.
        final Semaphore semaphore = new Semaphore(0);
        final Boolean[] result = new Boolean[1];
        this.queue.postRunnable(new VideoExistsCheck(this, result, messageSequence, semaphore));
        try {
            semaphore.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result[0];
    }

    /**
     * Double-checked locking on the volatile field.
     */
    public static VideoDownloadManager getInstance() {
        if (instance == null) {
            synchronized (VideoDownloadManager.class) {
                if (instance == null) {
                    instance = new VideoDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Kiểm tra xem còn trống 1 slot tải dữ  liệu ko, nếu có thì thực hiện tác vụ trong hàng đợi
     */
    private void drainQueue() {
        this.queue.postRunnable(new VideoQueueDrainer(this));
    }

    /**
     * Cancel operation tải file
     */
    public void cancel(String messageSequence) {
        this.queue.postRunnable(new VideoCancelTask(this, messageSequence));
    }
}
