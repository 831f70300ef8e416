/*
 * Carries the contact list, the contact and its row position from the e-gift contact list into a
 * phone-picker dialog. When a number is picked, it passes all of them with that number back to the
 * fragment's matching step.
 */
package app.ui;

import com.valretia.zippie.entities.ContactObject;

import java.util.List;

import app.ui.dialog.SelectPhoneDialog;

public class ContactSelectCallback implements SelectPhoneDialog.PhoneSelectedListener {

    public final EGiftContactListFragment owner;
    public final List contacts;
    public final ContactObject contact;
    public final int position;

    public ContactSelectCallback(EGiftContactListFragment owner, List contacts, ContactObject contact, int position) {

        this.owner = owner;
        this.contacts = contacts;
        this.contact = contact;
        this.position = position;
    }

    @Override
    public void onPhoneSelected(String phoneValue) {

        // The list, contact and position are those captured when the dialog was set up, not values
        // read again now.
        EGiftContactListFragment.matchContactDetailsOf(owner, contacts, contact, phoneValue, position);
    }
}
