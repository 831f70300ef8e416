/*
 * Runs a named thread with its own Android Looper, so other code can post, delay, cancel or clear
 * Runnables on it. The constructor starts the thread at once. run() prepares the Looper, builds
 * the Handler on that thread and then opens syncLatch. Every post, cancel and cleanup call awaits
 * that latch first, so calls made right after construction wait briefly instead of finding a null
 * handler.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import com.valretia.zippie.utils.log.ZippiLog;

import java.util.concurrent.CountDownLatch;

public class DispatchQueue extends Thread {

    public volatile Handler handler = null;
    /**
     * Counted down once, only after handler is assigned in run(). The await/countDown pair also
     * makes that assignment visible to the caller's thread.
     */
    public CountDownLatch syncLatch = new CountDownLatch(1);

    public DispatchQueue(String threadName) {
        setName(threadName);
        start();
    }

    public void cancelRunnable(Runnable runnable) {
        ZippiLog.e("DispatchQueue:cancelRunnable " + getName() + " ,runnable:" + runnable.getClass().getName());
        try {
            syncLatch.await();
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postRunnable(Runnable runnable) {
        postRunnable(runnable, 0);
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler();
        syncLatch.countDown();
        Looper.loop();
    }

    @Override
    public String toString() {
        return "DispatchQueue{" +
                "handler=" + handler +
                ", syncLatch=" + syncLatch +
                '}';
    }

    public void postRunnable(Runnable runnable, long delay) {
        ZippiLog.e("DispatchQueue:postRunnable " + getName() + " ,delay: " + delay + " ,runnable:" + runnable.getClass().getName());
        try {
            syncLatch.await();
            // A delay of 0 or below posts at once, while 500 queues the runnable 500 ms ahead.
            if (delay <= 0) {
                handler.post(runnable);
            } else {
                handler.postDelayed(runnable, delay);
            }
        } catch (Exception e) {
            ZippiLog.e(e.toString());
        }
    }

    public void cleanupQueue() {
        ZippiLog.e("DispatchQueue:cleanupQueue " + getName());
        try {
            syncLatch.await();
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            ZippiLog.e(e.toString());
        }
    }
}
