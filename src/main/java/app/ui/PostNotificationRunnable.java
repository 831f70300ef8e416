/*
 * Posts a POST_EVENT through the shared NotificationCenter3 instance when run, with null as the
 * first argument and the given notify type as the second.
 */
package app.ui;

import app.notify.NotificationCenter3;

public class PostNotificationRunnable implements Runnable {
    public final StickerDetailFragment owner;
    public final String notifyType;
    public PostNotificationRunnable(StickerDetailFragment owner, String notifyType) {
        this.owner = owner;
        this.notifyType = notifyType;
    }

    @Override
    public void run() {
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.POST_EVENT,
                new Object[]{null, notifyType});
    }
}
