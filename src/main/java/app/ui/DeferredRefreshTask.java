package app.ui;

import app.ui.callback.ContactChangeNotifier;
import app.notify.UiNotificationCenter;

// Stops observing contact changes, marks the contacts as requested and posts
// the contacts-reload notification.
public class DeferredRefreshTask implements Runnable {
    public final ContactSelectFragment target;

    public DeferredRefreshTask(ContactSelectFragment target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Unsubscribes first, so contact-change callbacks stop reaching target from here on.
        ContactChangeNotifier.getInstance().removeObserver(target);
        ContactSelectFragment.setContactsRequested(target, true);
        // The reload event is posted with no payload.
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_CONTACTS_RELOAD, null);
    }
}
