/*
 * Resets a QR scanner fragment: it stops the fragment observing contact changes, posts UI event 3
 * with no payload, calls the add-contact dialog helper with a null contact and clears the shared
 * image cache, in that order.
 */
package app.ui;

import app.ui.callback.ContactChangeNotifier;
import app.notify.UiNotificationCenter;

import com.valretia.zippie.entities.ContactObject;

import app.image.cache.ImageFetcher;

public class ContactResetRunnable implements Runnable {

    public final QrScannerFragment fragment;

    public ContactResetRunnable(QrScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ContactChangeNotifier.getInstance().removeObserver(fragment);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
        QrScannerFragment.displayAddContactDialog(fragment, (ContactObject) null);
        ImageFetcher.getInstance().clearCache();
    }
}
