/*
 * Keeps the contact-picker fragment in step with contact loading: it supplies the fragment's UI
 * handler and reacts to sync and request results. A finished sync either clears the fragment's
 * requesting flag or forces a UI reload. An API result is handled only if its request id is still
 * pending in the fragment's request map. For a contact list result, it shows the list or the empty
 * state, applies contact details, and dismisses the loading dialog.
 */
package app.ui;

import app.notify.UiNotificationCenter;

import app.util.FragmentUtils;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.valretia.zippie.entities.ContactObject;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class ContactLoadCallback implements UiNotificationCenter.UiObserver {
	public final SelectPhoneNumberFragment owner;

	public ContactLoadCallback(SelectPhoneNumberFragment selectPhoneNumberFragment) {
		owner = selectPhoneNumberFragment;
	}

	@Override
	public Handler getUIHandlerContactCenter() {
		return owner.getUIHandler();
	}

	@Override
	public void didReceivedNotification(int notificationID, Bundle args) {
		if (notificationID == UiNotificationCenter.CONTACT_SYNC_FINISHED) {
			// A request still in flight will deliver its own list, so only the flag is cleared and
			// nothing is reloaded.
			if (owner.isRequesting()) {
				/** Sync in processing, don't need to reload on UI */
				owner.setRequesting(false);
			} else {
				owner.setReloadUI(true);
				owner.dismissLoadingDialog();
				// The reload flag and dialog dismissal still apply when the fragment is inactive;
				// only the reload itself is skipped.
				if (FragmentUtils.isFragmentActive(owner)) {
					owner.reloadContacts();
				}
			}
		}
	}

	@Override
	public void didReceivedNotificationAPI(int notificationID, Bundle args, int requestID) {
		// Removing the id first means a second response with the same id finds nothing in the map
		// and is ignored.
		if (requestID > 0 && owner.getRequestMap() != null && owner.getRequestMap().get(requestID) != null) {
			owner.getRequestMap().remove(Integer.valueOf(requestID));
			if (notificationID == UiNotificationCenter.CONTACT_LIST_RECEIVED) {
				ArrayList<ContactObject> contactObjects = new ArrayList<ContactObject>();
				// A missing key keeps the empty list; a null value from the bundle is caught by
				// the null checks below.
				if (args.containsKey("CONTACTS")) {
					contactObjects = args.getParcelableArrayList("CONTACTS");
				}
				ArrayList<ContactObject> contactDetails = new ArrayList<ContactObject>();
				if (args.containsKey("iContactDetail")) {
					contactDetails = args.getParcelableArrayList("iContactDetail");
				}
				// A detached fragment (no activity) also falls through to the empty-state branch.
				if (contactObjects != null && contactObjects.size() > 0 && owner.getActivity() != null) {
					owner.getLayoutView().findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);
					owner.getRecyclerView().setVisibility(View.VISIBLE);
					// The fragment keeps the full list, but the adapter gets only the Zippie
					// subset; for example, 5 contacts with 2 flagged give an adapter list of 2.
					owner.setContacts(contactObjects);

					List<ContactObject> contacts = new ArrayList<ContactObject>();
					for (ContactObject contactObject : contactObjects) {
						if (contactObject.isZippieContact())
							contacts.add(contactObject);
					}
					owner.getContactAdapter().setContacts(contacts);
					owner.refreshListWithTag("TAG_VODI_X_CONTACTLIST_FRAGMENT");
				} else {
					// The empty state shows the no-contact layout and hides the not-found text.
					owner.getLayoutView().findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.VISIBLE);
					owner.getLayoutView().findViewById(R.id.common_no_contact_lay_id).setVisibility(View.VISIBLE);
					owner.getLayoutView().findViewById(R.id.common_data_not_found_tv_id).setVisibility(View.GONE);
					owner.getRecyclerView().setVisibility(View.GONE);
				}
				// Details are applied whether or not any contacts were found.
				if (contactDetails != null && contactDetails.size() > 0) {
					owner.setContactDetails((List) contactDetails);
					owner.applyContactDetails(owner.getContactDetails());
				}
				owner.dismissLoadingDialog();
			}
		}
	}

}
