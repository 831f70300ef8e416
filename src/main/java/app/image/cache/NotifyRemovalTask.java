package app.image.cache;

import app.notify.NotificationCenter3;

/**
 * Task to notify observers about cache removal event.
 */
public class NotifyRemovalTask implements Runnable {
    // remove task containing loader and download task
    public final RemoveAndNotifyTask task;

    public NotifyRemovalTask(RemoveAndNotifyTask task) {
        this.task = task;
    }

    /**
     * Posts the removal with the URL taken from the wrapped task's download entry; the trailing
     * argument is always 1.
     */
    @Override
    public void run() {
        // notify observers that cache entry was removed for this url
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.NOTIFICATION_CACHE_REMOVED, task.task.entry.url, 1);
    }
}
