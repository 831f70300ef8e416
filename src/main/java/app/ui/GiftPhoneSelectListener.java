/*
 * Turns the choice of one phone number from a list dialog into a single-phone copy of a contact
 * and hands it to the gift screen's listener as a birthday gift for a friend. Items that are not
 * strings are ignored, and nothing is sent when the gift screen has no listener.
 */
package app.ui;

import app.ui.dialog.MessageListDialogFragment;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.EGiftType;

import java.util.ArrayList;

public class GiftPhoneSelectListener implements MessageListDialogFragment.ItemClickListener {
    public final ContactObject contact;
    /**
     * Must hold PhoneObject entries in the same order as the dialog's items, because the click
     * position indexes this list and its entry is cast.
     */
    public final ArrayList phones;
    public final EGiftContactClickListener clickListener;

    public GiftPhoneSelectListener(EGiftContactClickListener eGiftContactClickListener, ContactObject contactObject, ArrayList arrayList) {
        this.clickListener = eGiftContactClickListener;
        this.contact = contactObject;
        this.phones = arrayList;
    }

    @Override
    public void onClickItemListView(Object item, int position) {
        ArrayList<String> phonesArray = new ArrayList<>();
        if (item instanceof String) {
            phonesArray.add((String) item);
            // The copy carries only the chosen number; its country code comes from the phone at
            // the clicked position, and the other fields come from the original contact.
            ContactObject contactStorage = new ContactObject();
            contactStorage.setId(this.contact.getId());
            contactStorage.setCountryCodeA3(((PhoneObject) this.phones.get(position)).getCountryCodeA3());
            contactStorage.setFirstName(this.contact.getFirstName());
            contactStorage.setLastName(this.contact.getLastName());
            contactStorage.setListPhone(phonesArray);
            contactStorage.setURLAvatar(this.contact.getURLAvatar());
            if (EgiftMainFragment.getListener(this.clickListener.egiftFragment) != null) {
                // The gift type is set before the action call, and the action is passed action
                // code 4 and an empty string.
                EgiftMainFragment.getListener(this.clickListener.egiftFragment).onUpdateEgiftType(EGiftType.TOFRIEND_BIRTHDAY, null);
                EgiftMainFragment.getListener(this.clickListener.egiftFragment).onActionEgiftListener(contactStorage, null, 4, "");
            }
        }
    }
}
