/*
 * Observes UI notifications for the recipient screen and handles only replies to requests that
 * screen started. A reply is matched by its request id in the fragment's request map and then
 * removed from the pending list. A contacts reply in premium mode replaces the fragment's contact
 * list with the received contacts and reapplies the screen filter. Callbacks run through the
 * fragment's UI handler.
 */
package app.ui;

import app.notify.UiNotificationCenter;

import android.os.Bundle;
import android.os.Handler;

import com.valretia.zippie.entities.ContactObject;

import java.util.ArrayList;

public class ContactsNotificationListener implements UiNotificationCenter.UiObserver{

    public final RecipientFragment fragment;

    public ContactsNotificationListener(RecipientFragment fragment){

        this.fragment = fragment;

    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle args, int request) {

        final int requestId = request;

        // Non-positive ids and ids the fragment did not register are ignored, so replies meant for
        // other screens pass through.
        if (request > 0 && RecipientFragment.getRequestTable(fragment) != null && RecipientFragment.getRequestMap(fragment).get(requestId) != null) {

            // Integer.valueOf makes this remove the element by value rather than by index.
            RecipientFragment.getPendingRequests(fragment).remove(Integer.valueOf(requestId));

            if (id == UiNotificationCenter.CONTACTS_RECEIVED) {

                // If the keys are missing, the mode stays empty and nothing is refilled.
                String mode = "";

                if (args.containsKey("GET_CONTACTS_MODE")) {

                    mode = args.getString("GET_CONTACTS_MODE");

                }

                ArrayList<ContactObject> contacts = new ArrayList<>();

                if (args.containsKey("CONTACTS")) {

                    contacts = args.getParcelableArrayList("CONTACTS");

                }

                if (mode.equals("GET_CONTACT_PREMIUM")) {

                    // The list is cleared and refilled under its own lock, so other code that
                    // locks the same list does not see it half filled.
                    synchronized (RecipientFragment.getContactList(fragment)) {

                        if (RecipientFragment.getContactList(fragment) != null) {

                            RecipientFragment.getContactList(fragment).clear();

                        } else {

                            RecipientFragment.setContactList(fragment, new ArrayList<ContactObject>());

                        }

                        // getParcelableArrayList can return null, in which case the list is left
                        // empty.
                        if (contacts != null) {

                            RecipientFragment.getContactList(fragment).addAll(contacts);

                        }

                    }
                    // The refilled list is shown through the screen's current filter.
                    if (fragment.isAdded()) {
                        fragment.applyContactFilter();
                    }

                }

            }

        }

    }

    /**
     * Notifications without a request id are ignored by this observer.
     */
    @Override
    public void didReceivedNotification(int id, Bundle args) {

    }

    @Override
    public Handler getUIHandlerContactCenter() {

        return RecipientFragment.getUiHandler(fragment);

    }

}
