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
	public final ContactSelectFragment presenter;

	public ContactSelectNotificationListener(final ContactSelectFragment fragment) {
		presenter = fragment;
	}

	@Override
	public void didReceivedNotification(int id, Bundle bundle) {
		if (id == UiNotificationCenter.EVENT_ID_3) {
			// The flag makes one event get skipped: that event only clears the flag and does not
			// reload.
			if (ContactSelectFragment.isContactsRequested(presenter)) {
				ContactSelectFragment.setContactsRequested(presenter, false);
				return;
			}

			// Otherwise the UI is marked for reload and the loading dialog is closed. A new
			// contact request is sent only while the fragment is active.
			ContactSelectFragment.setReloadUI9(presenter, true);
			presenter.dismissLoadingDialog();

			if (FragmentUtils.isFragmentActive(presenter)) {
				ContactSelectFragment.triggerContactRequest(presenter);
			}
		}
	}

	@Override
	public void didReceivedNotificationAPI(int id, Bundle args, int requestToken) {
		// Only a positive token with an entry in the fragment's pending requests is handled, and
		// that entry is removed by token before the event is processed.
		if (requestToken > 0 && ContactSelectFragment.getPendingRequests(presenter) != null
				&& ContactSelectFragment.getPendingRequestsCopy(presenter).get(requestToken) != null) {
			ContactSelectFragment.getPendingRequestsSnapshot(presenter).remove(Integer.valueOf(requestToken));

			if (id == UiNotificationCenter.EVENT_ID_12) {
				ArrayList contacts = new ArrayList<>();

				// Without a CONTACTS key the list stays empty, so the shown contacts get cleared.
				if (args.containsKey("CONTACTS")) {
					contacts = args.getParcelableArrayList("CONTACTS");
				}

				String contactRequestMode = "";

				if (args.containsKey("GET_CONTACTS_MODE")) {
					contactRequestMode = args.getString("GET_CONTACTS_MODE");
				}

				if (TextUtils.isEmpty(contactRequestMode) && !contactRequestMode.equals("GET_CONTACT_PREMIUM")) {
					return;
				}

				synchronized (ContactSelectFragment.getContactList(presenter)) {
					// The existing list is cleared and refilled in place, so anything holding that
					// same list sees the new contents.
					if (ContactSelectFragment.getContactList(presenter) != null) {
						ContactSelectFragment.getContactList(presenter).clear();
					} else {
						presenter.setContacts(new ArrayList<>());
					}

					if (contacts != null) {
						ContactSelectFragment.getContactList(presenter).addAll(contacts);
					}
				}

				// The refresh runs after the list is filled, outside the lock.
				presenter.refreshContacts();
				presenter.dismissLoadingDialog();
			}
		}
	}

	@Override
	public Handler getUIHandlerContactCenter() {
		return ContactSelectFragment.getHandler(presenter);
	}
}
