/*
 * Handles a pick from a dialog list on the contact detail screen. When the picked item is a
 * ContactInfoDetail, it copies the contact with only that item's raw phone number and starts
 * top-up for the copy.
 */
package app.ui;

import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;

import app.ui.dialog.CustomDialogFragment;
import app.util.ContactHelper;

import java.util.ArrayList;

public class ContactTopUpPhoneClickListener implements CustomDialogFragment.ItemClickListener {
    public final ContactDetailFragment owner;

    public final ContactObject contact;

    public ContactTopUpPhoneClickListener(ContactDetailFragment owner, ContactObject contact2) {
        this.owner = owner;
        contact = contact2;
    }

    @Override
    public void onClickItemListView(Object selected, int position) {
        if (selected instanceof ContactInfoDetail) {
            // A one-element list, so the copy carries only the chosen number.
            ArrayList<String> phones = new ArrayList<String>();
            phones.add(((ContactInfoDetail) selected).getRawPhone());
            ContactObject contactObject = ContactHelper.duplicateContactWithPhones(contact, phones);
            ContactDetailFragment.launchTopUp(owner, contactObject, false);
        }
    }
}
