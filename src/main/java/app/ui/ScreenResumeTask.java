package app.ui;

import app.ui.callback.ContactChangeNotifier;
import app.notify.UiNotificationCenter;
import app.util.FragmentUtils;

public class ScreenResumeTask implements Runnable {
    public final ContactListFragment2 fragment;

    public ScreenResumeTask(ContactListFragment2 contactListFragment) {
        this.fragment = contactListFragment;
    }

    @Override
    public void run() {
        // Stops observing contact changes before REFRESH_CONTACTS is posted. Contacts reload only
        // while the fragment is still active.
        ContactChangeNotifier.getInstance().removeObserver(this.fragment);
        ContactListFragment2.setReloadUI(this.fragment, true);
        ContactListFragment2.setAutoSyncContact(this.fragment, false);
        ContactListFragment2.setCancelNotify(this.fragment, true);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.REFRESH_CONTACTS, null);
        if (FragmentUtils.isFragmentActive(this.fragment)) {
            ContactListFragment2.loadContactsOf(this.fragment);
        }
    }
}
