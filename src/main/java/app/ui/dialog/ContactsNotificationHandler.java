/*
 * Receives API results from the UI notification center on behalf of the new-recipient dialog. A
 * result is handled only if its response code matches a request still held in the dialog's
 * requests. That request is removed, and for a contacts event the dialog's contact list is
 * replaced with the contacts in the result. Plain notifications are ignored.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.os.Handler;

import app.notify.UiNotificationCenter;

import java.util.ArrayList;

public class ContactsNotificationHandler implements UiNotificationCenter.UiObserver {

    public final NewRecipientDialog owner;

    public ContactsNotificationHandler(NewRecipientDialog owner) {
        this.owner = owner;
    }

    @Override
    public void didReceivedNotification(int eventId, Bundle object) {

    }

    @Override
    public Handler getUIHandlerContactCenter() {
        // Hands back the dialog's own handler as this observer's handler.
        return owner.handler;
    }

    @Override
    public void didReceivedNotificationAPI(int eventId, Bundle object, int responseCode) {
        // A response code of zero or less, or one with no pending request, is dropped. Removing
        // the request means a second response with the same code is ignored.
        if (responseCode > 0 && owner.requests != null && owner.requests.get(responseCode) != null) {
            owner.requests.remove(responseCode);
            if (eventId == UiNotificationCenter.EVENT_GET_CONTACTS) {
                ArrayList listContact = new ArrayList<>();
                if (object.containsKey("CONTACTS")) {
                    // If the key is missing the list stays empty; a null value is tolerated by the
                    // check further down.
                    listContact = object.getParcelableArrayList("CONTACTS");
                }

                String mode = "";
                if (object.containsKey("GET_CONTACTS_MODE")) {
                    mode = object.getString("GET_CONTACTS_MODE");
                }

                // A missing mode string leaves mode empty, so that case is skipped. A null mode or
                // the premium mode replaces the list, and any other mode leaves it as is.
                if (mode == null || mode.equals("GET_CONTACT_PREMIUM")) {
                    // Locks on the list object itself while it is cleared and refilled.
                    synchronized (NewRecipientDialog.getContacts(owner)) {
                        if (NewRecipientDialog.getContacts(owner) != null)
                            NewRecipientDialog.getContacts(owner).clear();
                        else {
                            NewRecipientDialog.setContacts(owner, new ArrayList());
                        }

                        if (listContact != null) {
                            NewRecipientDialog.getContacts(owner).addAll(listContact);
                        }
                    }
                }
            }
        }
    }
}
