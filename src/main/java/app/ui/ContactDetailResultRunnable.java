package app.ui;

import app.ui.callback.ContactChangeNotifier;

/**
 * Background work after a screen started from the contact detail returns. Keyed by the request
 * code; ContactDetailCompareNativeRunnable does the work.
 */
public class ContactDetailResultRunnable implements Runnable {
    public final ContactChangeNotifier.ContactChangeObserver listener;
    public final int requestCode;

    public ContactDetailResultRunnable(ContactChangeNotifier.ContactChangeObserver listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        new ContactDetailCompareNativeRunnable(this).run();
    }
}
