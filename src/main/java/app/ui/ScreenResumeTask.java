package app.ui;

import app.ui.callback.ContactChangeNotifier;
import app.notify.UiNotificationCenter;
import app.util.FragmentUtils;

/**
 * Resets a ContactTabsFragment for a contact reload. It stops observing contact changes, sets
 * reload UI and cancel notify, turns off auto sync, and broadcasts REFRESH_CONTACTS. It loads
 * contacts only if the fragment is still active.
 */
public class ScreenResumeTask implements Runnable {
    public final ContactTabsFragment fragment;

    public ScreenResumeTask(ContactTabsFragment contactListFragment) {
        this.fragment = contactListFragment;
    }

    @Override
    public void run() {
        ContactChangeNotifier.getInstance().removeObserver(this.fragment);
        ContactTabsFragment.setReloadUI(this.fragment, true);
        ContactTabsFragment.setAutoSyncContact(this.fragment, false);
        ContactTabsFragment.setCancelNotify(this.fragment, true);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.REFRESH_CONTACTS, null);
        if (FragmentUtils.isFragmentActive(this.fragment)) {
            ContactTabsFragment.loadContactsOf(this.fragment);
        }
    }
}
