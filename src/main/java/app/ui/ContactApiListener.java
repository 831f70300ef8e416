/*
 * Receives API results for the eGift main fragment. For contact responses that fragment requested
 * itself, it stores the returned contact details and birthday contacts on it; plain notifications
 * are ignored.
 */
package app.ui;

import app.notify.UiNotificationCenter;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

public class ContactApiListener implements UiNotificationCenter.UiObserver {
    public final EgiftMainFragment contactCenter;

    public ContactApiListener(EgiftMainFragment contactCenter) {
        this.contactCenter = contactCenter;
    }

    @Override
    public void didReceivedNotification(int id, Bundle args) {
        // no-op
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle args, int requestId) {
        // Drops a result whose request id is not positive or is not in the fragment's request map,
        // so responses for other requests are not applied.
        if (requestId <= 0 ||
                EgiftMainFragment.getRequestHashMap(contactCenter) == null ||
                EgiftMainFragment.getRequestHashMapForAccess(contactCenter).get(requestId) == null) {
            return;
        }
        // The id is removed before handling, so a second delivery of the same response fails the
        // check above and is ignored.
        EgiftMainFragment.getRequestHashMapForSave(contactCenter).remove(Integer.valueOf(requestId));
        if (id == UiNotificationCenter.EVENT_ID_17) {
            // Reset to an empty list first, so a response without "iContactDetail" clears old
            // details; birthday contacts keep their old value when "CONTACTS" is absent.
            EgiftMainFragment.setContactDetails(contactCenter, new ArrayList());
            if (args.containsKey("iContactDetail")) {
                EgiftMainFragment.setContactDetails(contactCenter, args.getParcelableArrayList("iContactDetail"));
            }
            if (args.containsKey("CONTACTS")) {
                ArrayList users = args.getParcelableArrayList("CONTACTS");
                EgiftMainFragment.setBirthdayContacts(contactCenter, users);
            }
        }
    }

    @Override
    public Handler getUIHandlerContactCenter() {
        return EgiftMainFragment.getUiHandler(contactCenter);
    }
}
