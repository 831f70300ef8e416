/*
 * Wraps one notification for one UiObserver as a Runnable, so it can be posted to a Handler or run
 * directly. run delivers the stored id and bundle and skips a null observer.
 */
package app.notify;

import android.os.Bundle;

public class NotifyRunnable implements Runnable {
    public final UiNotificationCenter hub;
    public final UiNotificationCenter.UiObserver observer;
    public final int eventId;
    public final Bundle payload;

    public NotifyRunnable(UiNotificationCenter hub, UiNotificationCenter.UiObserver observer, int eventId, Bundle payload) {
        this.hub = hub;
        this.observer = observer;
        this.eventId = eventId;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (observer != null) {
            observer.didReceivedNotification(eventId, payload);
        }
    }
}
