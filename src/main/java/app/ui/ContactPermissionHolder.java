package app.ui;

import app.ui.callback.ContactChangeNotifier;

/**
 * Background work after the insert-contact screen started from the chat settings returns. Keyed
 * by the request code; ContactPermissionRunnable does the work.
 */
public class ContactPermissionHolder implements Runnable {
    public final ContactChangeNotifier.ContactChangeObserver observer;
    public final int requestCode;

    public ContactPermissionHolder(ContactChangeNotifier.ContactChangeObserver observer, int requestCode) {
        this.observer = observer;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        new ContactPermissionRunnable(this).run();
    }
}
