/*
 * Downloads a list of promo images into one folder and blocks the caller until every image
 * succeeds, one fails, or the timeout passes. Each image gets its own IntroduceDownloadRunnable on
 * a new thread, keyed by its file name, and reports back through onResult. A CountDownLatch sized
 * to the list is counted down once per success, or drained all at once on a failure. The caller's
 * result comes from success; status tracks the current phase.
 */
package app.download;

import android.text.TextUtils;

import app.util.FileUtils;

import com.valretia.zippie.entities.PromoProductAdvertisingObject;
import com.valretia.zippie.enums.Status;
import com.valretia.zippie.sdk.tasks.IntroduceDownloadRunnable;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IntroduceDownloadManager implements IntroduceDownloadRunnable.IntroduceDownloadCallback {

    /**
     * 600000 ms is ten minutes. After that awaitLatch returns and the call returns whatever
     * success holds.
     */
    public final int timeoutMs = 600000;
    public CountDownLatch latch;
    public volatile DispatchQueue queue;
    public ConcurrentHashMap<String, IntroduceDownloadRunnable> runnables = new ConcurrentHashMap<>();
    public boolean success;
    public Status status = Status.NONE;

    public IntroduceDownloadManager() {
        queue = new DispatchQueue("IntroduceDownLoadManagerQueue");
    }

    /**
     * await's boolean result is ignored, so a timeout and a finished latch look the same here;
     * only success tells them apart.
     */
    private void awaitLatch() {
        try {
            latch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean downloadIntroImages(List<PromoProductAdvertisingObject> imageUrls, String path) {
        // A null or empty list, or an empty path, returns false before any folder is made.
        if (imageUrls != null && imageUrls.size() > 0 && !TextUtils.isEmpty(path)) {
            int index = 0;
            File downloadFolder = new File(path);
            try {
                FileUtils.createDirectory(downloadFolder);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // A fresh latch for each call, with one count per image.
            latch = new CountDownLatch(imageUrls.size());
            status = Status.DOWNLOADING;
            success = false;
            runnables.clear();
            if (imageUrls != null && imageUrls.size() > 0) {
                for (PromoProductAdvertisingObject url : imageUrls) {
                    // Names follow list order: "0_intro.jpeg", "1_intro.jpeg" and so on. They are
                    // also the keys in runnables.
                    String filename = index + "_intro.jpeg";
                    index += 1;
                    IntroduceDownloadRunnable task = new IntroduceDownloadRunnable(url.getImageUrl(), path, filename, this);
                    runnables.put(filename, task);
                }
            }
            // Every runnable is registered before any thread starts. A fast result therefore
            // cannot find the map empty early and mark success too soon.
            for (Map.Entry<String, IntroduceDownloadRunnable> item : runnables.entrySet()) {
                String url = item.getKey();
                IntroduceDownloadRunnable task = runnables.get(url);
                if (task != null) {
                    new Thread(task).start();
                }
            }
            awaitLatch();
            return success;
        }
        return false;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public void onResult(IntroduceDownloadRunnable task, int result) {
        // Locking on the class serializes results from all threads and instances, so the removal
        // and the empty-map check happen together.
        synchronized (IntroduceDownloadManager.class) {
            runnables.remove(task.getFileName());

            if (result == 1) {
                // Success needs every image removed by a result of 1 while status is still
                // DOWNLOADING. With three images, the third success empties the map and sets
                // success.
                if (runnables.size() == 0 && status.equals(Status.DOWNLOADING)) {
                    success = true;

                    finish(true);
                }
                latch.countDown();
            } else if (result == -1 && status.equals(Status.DOWNLOADING)) {
                // A -1 while downloading cancels the remaining tasks and releases the caller. Any
                // other code only removes the task from the map.
                finish(false);
            }
        }
    }

    private void finish(boolean success) {
        if (!success) {
            this.success = false;

            cancelAll();
            // Counting down to zero releases the thread waiting in awaitLatch at once.
            if (latch.getCount() > 0L) {
                while (latch.getCount() > 0L) {
                    latch.countDown();
                }
            }
        }
        // FINISH is set on both paths, so later results fail the DOWNLOADING checks and change
        // nothing.
        status = Status.FINISH;
    }

    public void cancelAll() {
        Iterator<Map.Entry<String, IntroduceDownloadRunnable>> iterator = runnables.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IntroduceDownloadRunnable> item = iterator.next();
            String url = item.getKey();
            IntroduceDownloadRunnable task = runnables.get(url);
            if (task != null) {
                runnables.remove(url);
                task.cancel();
                iterator.remove();
            }
        }
    }

}
