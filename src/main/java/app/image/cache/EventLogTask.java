/*
 * Runs on the stage queue after RemoveEntryTask. A true flag posts FILE_LOADED with the url.
 * Otherwise it posts FILE_FAILED with the url and the extra argument 2.
 */
package app.image.cache;

import app.notify.NotificationCenter3;

public class EventLogTask implements Runnable {
    public final RemoveEntryTask request;

    public EventLogTask(RemoveEntryTask request) {
        this.request = request;
    }

    @Override
    public void run() {
        // flag is a Boolean, so a null value throws on unboxing here.
        if (this.request.flag) {
            NotificationCenter3.getInstance().postNotification(NotificationCenter3.FILE_LOADED, request.entry.entry.url);
        } else {
            NotificationCenter3.getInstance().postNotification(NotificationCenter3.FILE_FAILED, request.entry.entry.url, 2);
        }
    }
}
