/*
 * Receives contact-load results for a SelectYourContactFragment. It acts only on answers whose
 * request id the fragment is still tracking. For a premium-contacts answer it replaces the
 * fragment's contact list, sets the empty state and pushes the contacts. For any contacts-loaded
 * answer it also refreshes the search button and closes the loading dialog.
 */
package app.ui;

import app.notify.UiNotificationCenter;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

public class ContactsResponseListener implements UiNotificationCenter.UiObserver {
    public final SelectYourContactFragment owner;

    public ContactsResponseListener(SelectYourContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void didReceivedNotification(int eventId, Bundle data) {
    }

    @Override
    public void didReceivedNotificationAPI(int eventId, Bundle data, int requestId) {
        ArrayList arrayList;
        String mode = "";
        // Only positive ids still present in the fragment's request map are handled. The entry is
        // removed before processing, so a second notification with the same id is ignored.
        if (requestId > 0 && SelectYourContactFragment.getRequestMap(owner) != null && SelectYourContactFragment
                .getRequestMap(owner).get(requestId) != null) {
            SelectYourContactFragment.getRequestMap(owner).remove(Integer.valueOf(requestId));
            // Any other event id still removes the tracked request but changes nothing else.
            if (eventId == UiNotificationCenter.contactsLoaded) {
                if (data.containsKey("GET_CONTACTS_MODE")) {
                    // mode stays "" when the key is absent. It becomes null if the bundle holds a
                    // null string, and then the premium branch is skipped.
                    mode = data.getString("GET_CONTACTS_MODE");
                }
                arrayList = new ArrayList();
                if (data.containsKey("CONTACTS")) {
                    // Starts as an empty list so a missing key adds nothing. A null value stored
                    // under the key is tolerated by the later check.
                    arrayList = data.getParcelableArrayList("CONTACTS");
                }
                if (mode != null) {
                    // Only this mode replaces the contact list. Other modes fall through to the
                    // button and dialog updates.
                    if (mode.equals("GET_CONTACT_PREMIUM")) {
                        // The list is cleared and refilled while holding its lock, so the swap
                        // from old to new contents happens as one step for anyone synchronizing on
                        // the same list.
                        synchronized (SelectYourContactFragment.getContacts(owner)) {
                            if (SelectYourContactFragment.getContacts(owner) != null) {
                                SelectYourContactFragment.getContacts(owner).clear();
                            } else {
                                SelectYourContactFragment.setContacts(owner, new ArrayList());
                            }

                            if (arrayList != null) {
                                SelectYourContactFragment.getContacts(owner).addAll(arrayList);
                            }
                        }

                        if ((SelectYourContactFragment.getContacts(owner) != null) && (SelectYourContactFragment.getContacts(owner).size() > 0)) {
                            // Passes true when the list has at least one entry and false when it
                            // is empty. For example, 3 loaded contacts give true, and none give
                            // false.
                            SelectYourContactFragment.setEmptyState(owner, true);
                        } else {
                            SelectYourContactFragment.setEmptyState(owner, false);
                        }
                        SelectYourContactFragment.pushContacts(owner);
                    }
                }
                // Runs for every contacts-loaded answer, whatever the mode, so the loading dialog
                // closes even when the list is left untouched.
                owner.updateSearchButton();
                owner.dismissLoadingDialog();
            }
        }
    }

    @Override
    public Handler getUIHandlerContactCenter() {
        // Supplies the fragment's own handler to the notification center.
        return SelectYourContactFragment.getUiHandler(owner);
    }
}
