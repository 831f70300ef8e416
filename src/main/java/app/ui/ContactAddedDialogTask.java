/*
 * Runnable that, when run, first detaches the owning fragment from contact-change notifications,
 * then broadcasts a session-cleared event, shows the added-contact result with a null argument,
 * and finally clears the shared image cache.
 */
package app.ui;

import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeNotifier;
import app.image.cache.ImageFetcher;

public class ContactAddedDialogTask implements Runnable {
    public final AddContactInputFragment owner;

    public ContactAddedDialogTask(AddContactInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ContactChangeNotifier.getInstance().removeObserver(owner);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_SESSION_CLEARED,null);
        AddContactInputFragment.showAddedContact(owner, null);
        ImageFetcher.getInstance().clearCache();
    }

}
