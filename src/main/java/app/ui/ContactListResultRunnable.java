package app.ui;

import app.ui.callback.ContactChangeNotifier;

/**
 * Background work after a screen started from the contact list returns. Keyed by the request code;
 * ContactChangeRunnable does the work.
 */
public class ContactListResultRunnable implements Runnable {
    public final ContactChangeNotifier.ContactChangeObserver observer;
    public final int requestCode;

    public ContactListResultRunnable(ContactChangeNotifier.ContactChangeObserver observer, int requestCode) {
        this.observer = observer;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        new ContactChangeRunnable(this).run();
    }
}
