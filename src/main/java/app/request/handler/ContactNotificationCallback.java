/*
 * Sends the default app notification for the first contact of the owning ContactListTask once
 * sign-up handling reports done. It first reloads that contact's phone numbers from
 * ContactDataStore through its raw contact ids.
 */
package app.request.handler;

import app.calllog.db.ContactDataStore;
import app.callbacks.ActionListener;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.utils.NotificationUtils;

import java.util.ArrayList;

public class ContactNotificationCallback implements ActionListener {
    public final ContactListTask parent;

    public ContactNotificationCallback(ContactListTask parent) {
        this.parent = parent;
    }

    @Override
    public void onDone() {
        // Only element 0 of the list is used. An empty list throws here, and any later contacts
        // are ignored.
        ArrayList<Integer> rawContactIds = ContactDataStore.getInstance().getRawContactIds(((ContactObject) parent.contacts.get(0)).getId());
        ArrayList<String> listPhone = ContactDataStore.getInstance().getPhonesByRawContactIds(
                rawContactIds);
        // No notification is sent when no phone numbers were found for the contact's raw contacts.
        if (listPhone != null && listPhone.size() > 0) {
            ((ContactObject) parent.contacts.get(0)).setListPhone(listPhone);
            NotificationUtils.getInstance().dispatchNotification(
                    parent.parent.application.getApplicationContext(),
                    parent.contacts.get(0), parent.groupId,
                    NotificationType.APP_NOTIFICATION_DEFAULT);
        }
    }
}
