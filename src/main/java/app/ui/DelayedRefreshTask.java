package app.ui;

import app.ui.callback.ContactChangeNotifier;
import app.notify.UiNotificationCenter;

/**
 * Stops the EGiftContactListFragment from observing contact changes, marks it as loading, then
 * broadcasts REFRESH_CONTACTS with no payload. The observer is removed before the broadcast goes
 * out.
 */
public class DelayedRefreshTask implements Runnable {
    public final EGiftContactListFragment fragment;

    public DelayedRefreshTask(EGiftContactListFragment eGiftContactListFragment) {
        this.fragment = eGiftContactListFragment;
    }

    @Override
    public void run() {
        ContactChangeNotifier.getInstance().removeObserver(this.fragment);
        EGiftContactListFragment.setLoading(this.fragment, true);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.REFRESH_CONTACTS, null);
    }
}
