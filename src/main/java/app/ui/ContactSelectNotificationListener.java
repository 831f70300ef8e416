/*
 * Relays notification-center events to ContactSelectFragment on the handler the fragment supplies.
 * EVENT_ID_3 is swallowed once after the fragment flags that it requested contacts. Otherwise it
 * marks the UI for reload, drops the loading dialog and, while the fragment is active, triggers a
 * fresh contact request. Token-carrying events must match a pending request, which is then
 * removed. EVENT_ID_12 then replaces the contact list with the bundle's contacts and refreshes the
 * screen.
 */
package app.ui;

import app.notify.UiNotificationCenter;
import app.util.FragmentUtils;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A listener to get notified with contact notifications for {@link ContactSelectFragment}.
 */
public class ContactSelectNotificationListener implements UiNotificationCenter.UiObserver {
	public final ContactSelectFragment fragment;

	public ContactSelectNotificationListener(final ContactSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void didReceivedNotification(int id, Bundle bundle) {
		if (id == UiNotificationCenter.EVENT_ID_3) {
			// The flag is cleared here, so only the first EVENT_ID_3 after a request is skipped.
			if (ContactSelectFragment.isContactsRequested(fragment)) {
				ContactSelectFragment.setContactsRequested(fragment, false);
				return;
			}

			ContactSelectFragment.setReloadUI9(fragment, true);
			fragment.dismissLoadingDialog();

			if (FragmentUtils.isFragmentActive(fragment)) {
				ContactSelectFragment.triggerContactRequest(fragment);
			}
		}
	}

	@Override
	public void didReceivedNotificationAPI(int id, Bundle args, int requestToken) {
		if (requestToken > 0 && ContactSelectFragment.getPendingRequests(fragment) != null
				&& ContactSelectFragment.getPendingRequestsCopy(fragment).get(requestToken) != null) {
			ContactSelectFragment.getPendingRequestsSnapshot(fragment).remove(Integer.valueOf(requestToken));

			if (id == UiNotificationCenter.EVENT_ID_12) {
				ArrayList contacts = new ArrayList<>();

				if (args.containsKey("CONTACTS")) {
					contacts = args.getParcelableArrayList("CONTACTS");
				}

				String contactRequestMode = "";

				if (args.containsKey("GET_CONTACTS_MODE")) {
					contactRequestMode = args.getString("GET_CONTACTS_MODE");
				}

				// An empty mode string ends handling here, before the contact list is touched.
				if (TextUtils.isEmpty(contactRequestMode) && !contactRequestMode.equals("GET_CONTACT_PREMIUM")) {
					return;
				}

				// The list is cleared and refilled in place under its own lock, so any code
				// holding the same list object sees the new contents.
				synchronized (ContactSelectFragment.getContactList(fragment)) {
					if (ContactSelectFragment.getContactList(fragment) != null) {
						ContactSelectFragment.getContactList(fragment).clear();
					} else {
						fragment.setContacts(new ArrayList<>());
					}

					if (contacts != null) {
						ContactSelectFragment.getContactList(fragment).addAll(contacts);
					}
				}

				fragment.refreshContacts();
				fragment.dismissLoadingDialog();
			}
		}
	}

	@Override
	public Handler getUIHandlerContactCenter() {
		return ContactSelectFragment.getHandler(fragment);
	}
}
