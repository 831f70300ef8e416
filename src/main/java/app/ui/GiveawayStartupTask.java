/*
 * Runnable that removes a ContactListFragment from contact-change observers, sets its
 * not-reload-UI-for-call, sync-contacts (false) and cancel-notify flags, and posts UI EVENT_ID_3.
 * It then reloads contacts only if the fragment is still active.
 */
package app.ui;

import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeNotifier;
import app.util.FragmentUtils;

public class GiveawayStartupTask implements Runnable {
    public final ContactListFragment owner;

    public GiveawayStartupTask(ContactListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ContactChangeNotifier.getInstance().removeObserver(owner);
        ContactListFragment.setNotReloadUIForCall(owner, true);
        ContactListFragment.setSyncContacts(owner, false);
        ContactListFragment.setCancelNotify(owner, true);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
        if (FragmentUtils.isFragmentActive(owner)) {
            ContactListFragment.reloadContactsStatic(owner);
        }
    }
}
