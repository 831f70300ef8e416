/*
 * Receives UiNotificationCenter results for a LovedOnesFragment and applies those that answer one
 * of the fragment's own requests. didReceivedNotificationAPI checks the task id against the
 * fragment's request map and removes it there. For EVENT_ID_12 in premium mode, it replaces the
 * fragment's contact list, shows or hides the body according to whether any contacts came back,
 * and refreshes. Every EVENT_ID_12 result then updates the search button and closes the loading
 * dialog. getUIHandlerContactCenter hands the center the fragment's UI handler.
 */
package app.ui;

import app.notify.UiNotificationCenter;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

public class ContactCenterListener implements UiNotificationCenter.UiObserver {

    public final LovedOnesFragment owner;

    public ContactCenterListener(LovedOnesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void didReceivedNotification(int idEvent, Bundle data) {

    }

    @Override
    public void didReceivedNotificationAPI(int idEvent, Bundle data, int taskId) {

        // Drops non-positive ids and ids the fragment never registered. Because a handled id is
        // removed just below, a second delivery with the same id also stops here.
        if (taskId <= 0 || LovedOnesFragment.getRequestHashMap(owner) == null || LovedOnesFragment.getRequestHashMapCopy(owner).get(taskId) == null) {
            return;
        }

        // remove taskId
        LovedOnesFragment.getRequestHashMapAlt(owner).remove(Integer.valueOf(taskId));

        if (idEvent == UiNotificationCenter.EVENT_ID_12) {
            // An empty default means a bundle without the mode key never replaces the list.
            String mode = "";
            if (data.containsKey("GET_CONTACTS_MODE")) {
                mode = data.getString("GET_CONTACTS_MODE");
            }
            // getParcelableArrayList can return null, so the result is null-checked before it is
            // copied into the fragment's list.
            ArrayList contacts = new ArrayList();
            if (data.containsKey("CONTACTS")) {
                contacts = data.getParcelableArrayList("CONTACTS");
            }
            if (mode != null && mode.equals("GET_CONTACT_PREMIUM")) {
                synchronized (LovedOnesFragment.getContacts(owner)) {
                    if (LovedOnesFragment.getContacts(owner) != null)
                        LovedOnesFragment.getContacts(owner).clear();
                    else {
                        LovedOnesFragment.setContacts(owner, new ArrayList());
                    }
                    if (contacts != null)
                        LovedOnesFragment.getContacts(owner).addAll(contacts);
                }
                // Example: a premium result with 0 contacts hides the body, and one with 3
                // contacts shows it.
                if (LovedOnesFragment.getContacts(owner) != null && LovedOnesFragment.getContacts(owner).size() > 0) {
                    LovedOnesFragment.updateBodyVisibility(owner, true);
                }else{
                    LovedOnesFragment.updateBodyVisibility(owner, false);
                }
                LovedOnesFragment.refreshContacts(owner);
            }

            // Runs for every EVENT_ID_12 result, premium or not.
            owner.updateSearchButton();

            owner.dismissLoadingDialog();
        }
    }

    @Override
    public Handler getUIHandlerContactCenter() {
        return LovedOnesFragment.getUiHandler(owner);
    }
}
