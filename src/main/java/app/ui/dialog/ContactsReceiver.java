/*
 * Receives contact-list results for the top-up dialog through the notification center and copies
 * them into the dialog's shared contact list. Callbacks go through the dialog's handler. Only API
 * notifications whose request id is still pending in the dialog's requests array are handled, and
 * that id is removed first, so the same request is handled at most once.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import app.notify.UiNotificationCenter;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.sdk.AppRequest;

import java.util.ArrayList;

public class ContactsReceiver implements UiNotificationCenter.UiObserver {
    public final TopUpNewRecipientDialog dialog;
    public ContactsReceiver(TopUpNewRecipientDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Handler getUIHandlerContactCenter() {
        return this.dialog.handler;
    }

    @Override
    public void didReceivedNotification(int id, Bundle args) {
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle args, int requestId) {
        if (requestId > 0) {
            SparseArray<AppRequest> requests = this.dialog.requests;
            if (requests != null && requests.get(requestId) != null) {
                // The pending request is removed for any event id, not only for contact events.
                this.dialog.requests.remove(requestId);
                if (id == UiNotificationCenter.EVENT_GET_CONTACTS) {

                    String mode = "";
                    if (args.containsKey("GET_CONTACTS_MODE")) {
                        mode = args.getString("GET_CONTACTS_MODE");
                    }

                    ArrayList<ContactObject> contactsObtained = new ArrayList<ContactObject>();
                    if (args.containsKey("CONTACTS")) {
                        contactsObtained = args.getParcelableArrayList("CONTACTS");
                    }

                    // A missing mode defaults to the empty string, so results without the premium
                    // mode are dropped after their request was already removed.
                    if (!mode.equals("GET_CONTACT_PREMIUM")) {
                        return;
                    }

                    // The list is cleared and refilled in place under its own lock, so code
                    // holding the same list reference sees the whole new set.
                    synchronized (TopUpNewRecipientDialog.getContacts(this.dialog)) {
                        if (TopUpNewRecipientDialog.getContacts(this.dialog) != null) {
                            TopUpNewRecipientDialog.getContacts(this.dialog).clear();
                        } else {
                            TopUpNewRecipientDialog.setContacts( this.dialog, new ArrayList<ContactObject>());
                        }

                        if (contactsObtained != null) {
                            TopUpNewRecipientDialog.getContacts(this.dialog).addAll(contactsObtained);
                        }
                    }
                }
            }

        }
    }
}
