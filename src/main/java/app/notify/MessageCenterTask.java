/*
 * Carries one MessageCenter delivery so it can run inline or be posted to a Handler. The
 * constructor captures the observer, message type, extras and argument. run() passes them to
 * onReceivedDataFromMessageCenter, and does nothing when the observer is null.
 */
package app.notify;

import android.os.Bundle;

public class MessageCenterTask implements Runnable {

    public final MessageCenter messageCenter;
    public final MessageCenter.MessageObserver listener;
    public final int what;
    public final Bundle extras;
    public final int arg;

    public MessageCenterTask(MessageCenter messageCenter, MessageCenter.MessageObserver listener, int what, Bundle extras, int arg) {
        this.messageCenter = messageCenter;
        this.listener = listener;
        this.what = what;
        this.extras = extras;
        this.arg = arg;
    }

    @Override
    public void run() {
        final MessageCenter.MessageObserver listenerLocal = listener;
        if (listenerLocal != null) {
            listenerLocal.onReceivedDataFromMessageCenter(what, extras, arg);
        }
    }
}
