/*
 * Runs the request's package task on the current thread, which is the manager's downloading queue
 * when StickerQueueRunnable posted it.
 */
package app.download;

public class QueueTaskRunnable implements Runnable {

    public final StickerQueueRunnable owner;

    public QueueTaskRunnable(StickerQueueRunnable caller) {
        owner = caller;
    }

    @Override
    public void run() {
        owner.request.getPackageTask().run();
    }
}
