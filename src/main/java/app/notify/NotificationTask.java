/*
 * Wraps one observer call as a Runnable. The constructor stores the observer, notification id and
 * parameter array, keeping the array reference it was given. run() passes them to
 * didReceivedNotification, and skips the call when the observer is null.
 */
package app.notify;

public class NotificationTask implements Runnable {

    public final NotificationCenter3 notiCenter;
    public final NotificationCenter3.NotificationObserver listener;
    public final Object[] params;
    public final int what;

    public NotificationTask(NotificationCenter3 notificationCenter, NotificationCenter3.NotificationObserver observer, int what, Object[] params) {
        this.notiCenter = notificationCenter;
        this.listener = observer;
        this.what = what;
        this.params = params;
    }

    @Override
    public void run() {
        final NotificationCenter3.NotificationObserver listenerLocal = listener;
        if (listenerLocal != null) {
            listenerLocal.didReceivedNotification(what, params);
        }
    }
}
