/*
 * Only replies whose id is tracked in the fragment's new-recipient request map are handled, and
 * each entry is removed on arrival. For a contacts event, purchases are reloaded first. After
 * that, only results in country mode replace the fragment's contact list and refresh its display.
 * Notifications that do not come from the API are ignored. The fragment's UI handler is exposed
 * through getUIHandlerContactCenter.
 */
package app.ui;

import app.notify.UiNotificationCenter;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import static app.ui.ContactOptionFragment.getContacts;
import static app.ui.ContactOptionFragment.getRequestMapForCountries;
import static app.ui.ContactOptionFragment.getRequestMapForHistory;
import static app.ui.ContactOptionFragment.getRequestMapForNewRecipient;
import static app.ui.ContactOptionFragment.getUiHandler;
import static app.ui.ContactOptionFragment.loadPurchases;
import static app.ui.ContactOptionFragment.setContacts;

/**
 * Receives contact lookups for ContactOptionFragment and copies the result into the fragment's
 * contact list.
 */
public class ContactsResultListener implements UiNotificationCenter.UiObserver {

    public final ContactOptionFragment owner;

    public ContactsResultListener(ContactOptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void didReceivedNotificationAPI(int eventId, Bundle data, int requestId) {
        if (requestId > 0 && getRequestMapForNewRecipient(owner) != null && getRequestMapForNewRecipient(owner).get(requestId) != null) {
            getRequestMapForNewRecipient(owner).remove(requestId);
            if (eventId == UiNotificationCenter.EVENT_GET_CONTACTS) {
                // Falls back to an empty list when the bundle has no CONTACTS key; if the key maps
                // to null, c is null and nothing is added below.
                ArrayList c = new ArrayList<>();
                if (data.containsKey("CONTACTS"))
                    c = data.getParcelableArrayList("CONTACTS");
                // A missing mode stays "", which counts as a non-country result and returns right
                // after loadPurchases.
                String mode = "";
                if (data.containsKey("GET_CONTACTS_MODE")) {
                    mode = data.getString("GET_CONTACTS_MODE");
                }
                loadPurchases(owner);
                if (!"GET_CONTACT_BY_COUNTRY".equals(mode)) {
                    return;
                }

                // The list is cleared and refilled in place, not replaced, while holding a lock on
                // the list object itself.
                synchronized (getContacts(owner)) {
                    if (getContacts(owner) != null) {
                        getContacts(owner).clear();
                    } else {
                        setContacts(owner, new ArrayList());
                    }
                    if (c != null) {
                        getContacts(owner).addAll(c);
                    }
                }
                owner.refreshContacts();
            }
        }
    }

    @Override
    public void didReceivedNotification(int idNotification, Bundle data) {

    }

    @Override
    public Handler getUIHandlerContactCenter() {
        return getUiHandler(owner);
    }
}
