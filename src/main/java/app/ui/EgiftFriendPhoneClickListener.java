/*
 * Reacts to the user picking one phone number of a friend in a MessageListDialogFragment. It
 * builds a new ContactObject that carries only that number and passes it to the EgiftMainFragment
 * listener as a birthday gift to a friend.
 */
package app.ui;

import app.ui.dialog.MessageListDialogFragment;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.EGiftType;

import java.util.ArrayList;

public class EgiftFriendPhoneClickListener implements MessageListDialogFragment.ItemClickListener {
    public final EgiftMainFragment parent;
    public final ContactObject contact;
    /**
     * Phone entries of the contact, indexed in the same order as the dialog's items; position is
     * used to look up the matching entry.
     */
    public final ArrayList phones;

    public EgiftFriendPhoneClickListener(EgiftMainFragment parent, ContactObject contact, ArrayList phones) {
        this.parent = parent;
        this.contact = contact;
        this.phones = phones;
    }

    @Override
    public void onClickItemListView(Object itemData, int position) {
        ArrayList<String> listsPhone = new ArrayList<>();
        // Only String items are handled; any other item type is ignored.
        if ((itemData instanceof String)) {
            listsPhone.add((String) itemData);

            ContactObject selectedContact = new ContactObject();
            selectedContact.setId(contact.getId());
            // The country code comes from phones at the clicked position. A position outside
            // phones throws IndexOutOfBoundsException, and a non-PhoneObject element throws
            // ClassCastException.
            selectedContact.setCountryCodeA3(((PhoneObject) phones.get(position)).getCountryCodeA3());
            selectedContact.setFirstName(contact.getFirstName());
            selectedContact.setLastName(contact.getLastName());
            // The copy keeps the id, names and avatar of the original contact but holds just the
            // one chosen number, not its full phone list.
            selectedContact.setListPhone(listsPhone);
            selectedContact.setURLAvatar(contact.getURLAvatar());

            // Nothing is sent when the parent has no listener. Otherwise the gift type is set
            // before the action call with code 4 and an empty string, and the listener is fetched
            // again for each call.
            if (EgiftMainFragment.getListener(parent) != null) {
                EgiftMainFragment.getListener(parent).onUpdateEgiftType(EGiftType.TOFRIEND_BIRTHDAY, null);
                EgiftMainFragment.getListener(parent).onActionEgiftListener(selectedContact, null, 4, "");
            }
        }
    }
}
