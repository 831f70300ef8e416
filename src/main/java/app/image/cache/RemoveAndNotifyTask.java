package app.image.cache;

import com.valretia.zippie.utils.Utils;

/**
 * Helper task to remove progress entry and delegate notification to dedicated task.
 */
public class RemoveAndNotifyTask implements Runnable {
    public final ImageLoader.DownloadTask task;
    public final ImageLoader entry;

    public RemoveAndNotifyTask(ImageLoader.DownloadTask task, ImageLoader entry) {
        this.task = task;
        this.entry = entry;
    }

    /**
     * The progress entry is removed on the calling thread, and only the notification goes to the
     * stage queue, so observers see it already gone.
     */
    @Override
    public void run() {
        // Remove from progress map
        ImageLoader.getProgressByKey(entry).remove(task.entry.url);
        // Notify on the stage queue
        Utils.runOnStageQueue(new NotifyRemovalTask(this));
    }
}
