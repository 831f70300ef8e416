package app.ui;

import app.ui.callback.ContactChangeNotifier;

/**
 * Background work after a screen started from the contact list returns. Keyed by the request code;
 * ContactChangeRunnable does the work.
 */
public class ActivityResultRunnable2 implements Runnable {
    public final ContactChangeNotifier.ContactChangeObserver observer;
    public final int requestCode;

    public ActivityResultRunnable2(ContactChangeNotifier.ContactChangeObserver observer, int requestCode) {
        this.observer = observer;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        new ContactChangeRunnable(this).run();
    }
}
