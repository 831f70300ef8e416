package app.ui;

import app.ui.callback.ContactChangeNotifier;

/**
 * Background work after a screen started from the phone number picker returns. Keyed by the
 * request code; SelectPhoneContactSyncRunnable does the work.
 */
public class SelectPhoneResultRunnable implements Runnable {
    public final ContactChangeNotifier.ContactChangeObserver observer;
    public final int eventCode;

    public SelectPhoneResultRunnable(ContactChangeNotifier.ContactChangeObserver observer, int eventCode) {
        this.observer = observer;
        this.eventCode = eventCode;
    }

    @Override
    public void run() {
        new SelectPhoneContactSyncRunnable(this).run();
    }
}
