/*
 * Handles the choice of a phone number when sending an e-gift from the contact detail screen. It
 * copies the contact with only the chosen raw number, carries over that number's three-letter
 * country code, and launches the e-gift flow with that copy.
 */
package app.ui;

import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;

import app.ui.dialog.CustomDialogFragment;
import app.util.ContactHelper;

import java.util.ArrayList;

public class ContactEgiftPhoneClickListener implements CustomDialogFragment.ItemClickListener {

    public final ContactDetailFragment owner;
    public final ContactObject contact;

    public ContactEgiftPhoneClickListener(ContactDetailFragment owner, ContactObject contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onClickItemListView(Object object, int pos) {
        // Items of any other type are ignored, so nothing is launched.
        if (object instanceof ContactInfoDetail) {
            ArrayList<String> listPhones = new ArrayList<>();
            ContactInfoDetail selectedInfoDetail = (ContactInfoDetail) object;
            listPhones.add(selectedInfoDetail.getRawPhone());
            ContactObject contactObject = ContactHelper
                    .duplicateContactWithPhones(contact, listPhones);
            contactObject.setCountryCodeA3(selectedInfoDetail.getCountryCodeA3());
            ContactDetailFragment.launchEGift(owner, contactObject, null, false);
        }
    }
}
