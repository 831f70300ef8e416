/*
 * Runs the package runnable of the info held by the StickerEnqueueTask that posted it.
 */
package app.download;

public class StickerStartTask implements Runnable {
    public final StickerEnqueueTask task;

    public StickerStartTask(StickerEnqueueTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.info.getPackageTask().run();
    }
}
