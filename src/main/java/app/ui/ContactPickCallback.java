/*
 * Keeps a fragment, a contact list, one contact and an index, so that a phone number picked in
 * SelectPhoneDialog is handed, together with them, to
 * SelectPhoneNumberFragment.startRequestContacts.
 */
package app.ui;

import app.ui.dialog.SelectPhoneDialog;

import com.valretia.zippie.entities.ContactObject;

import java.util.List;

public class ContactPickCallback implements SelectPhoneDialog.PhoneSelectedListener {
    public final SelectPhoneNumberFragment target;
    public final List contacts;
    public final ContactObject contact;
    public final int index;

    public ContactPickCallback(SelectPhoneNumberFragment host, List list, ContactObject contactObject, int i) {
        this.target = host;
        this.contacts = list;
        this.contact = contactObject;
        this.index = i;
    }

    @Override
    public void onPhoneSelected(String str) {
        // The picked number goes in as the fourth argument, between the contact and the index.
        SelectPhoneNumberFragment.startRequestContacts(this.target, this.contacts, this.contact, str, this.index);
    }
}
