/*
 * Wraps one observer call so it can be run later or elsewhere. The constructor captures the
 * observer, type, extras and argument. run() passes them to didReceivedNotificationAPI, and does
 * nothing when the observer is null.
 */
package app.notify;

import android.os.Bundle;

public class ApiNotificationTask implements Runnable {

    public final NotificationCenter3 notiCenter;
    public final NotificationCenter3.NotificationObserver listener;
    public final int what;
    public final Bundle extras;
    public final int arg;

    public ApiNotificationTask(NotificationCenter3 mNotiCenter, NotificationCenter3.NotificationObserver mListener, int what, Bundle extra, int arg){
        this.notiCenter = mNotiCenter;
        this.listener = mListener;
        this.what = what;
        this.extras = extra;
        this.arg = arg;
    }

    @Override
    public void run() {
        if(this.listener != null){
            this.listener.didReceivedNotificationAPI(what, extras, arg);
        }
    }
}
