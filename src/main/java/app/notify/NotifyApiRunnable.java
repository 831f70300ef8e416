/*
 * Carries one API-style notification for one UiObserver as a Runnable that can run later on a
 * Handler or queue. run passes the stored id, bundle and api value, and does nothing when the
 * observer is null.
 */
package app.notify;

import android.os.Bundle;

public class NotifyApiRunnable implements Runnable {
    public final UiNotificationCenter hub;
    public final UiNotificationCenter.UiObserver observer;
    public final int eventId;
    public final Bundle payload;
    public final int apiVersion;

    public NotifyApiRunnable(UiNotificationCenter hub, UiNotificationCenter.UiObserver observer, int eventId, Bundle payload, int apiVersion) {
        this.hub = hub;
        this.observer = observer;
        this.eventId = eventId;
        this.payload = payload;
        this.apiVersion = apiVersion;
    }

    @Override
    public void run() {
        if (observer != null) {
            observer.didReceivedNotificationAPI(eventId, payload, apiVersion);
        }
    }
}
