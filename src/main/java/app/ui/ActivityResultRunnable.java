package app.ui;

import app.ui.callback.ContactChangeNotifier;

/**
 * Background work after a screen started from the contact list tabs returns. Keyed by the request code;
 * ContactNativeSyncRunnable does the work.
 */
public class ActivityResultRunnable implements Runnable {
    public final ContactChangeNotifier.ContactChangeObserver data;
    public final int requestCode;

    public ActivityResultRunnable(ContactChangeNotifier.ContactChangeObserver data, int requestCode) {
        this.data = data;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        new ContactNativeSyncRunnable(this).run();
    }
}
