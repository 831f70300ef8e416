package app.ui;

import app.ui.callback.ContactChangeNotifier;

/**
 * Background work after a screen started from a contact list returns. Keyed by the request code;
 * ContactSyncRunnable does the work.
 */
public class ActivityResultTask implements Runnable {
    public final ContactChangeNotifier.ContactChangeObserver data;
    public final int requestCode;

    public ActivityResultTask(ContactChangeNotifier.ContactChangeObserver data, int requestCode) {
        this.data = data;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        new ContactSyncRunnable(this).run();
    }
}
