/*
 * When the user asks for another number in the phone picker, builds a new contact with the given
 * contact's id, first and last name and avatar, and with its phone list set to null.
 */
package app.ui;

import app.ui.dialog.SelectPhoneDialog;

import com.valretia.zippie.entities.ContactObject;

public class ContactCopyCallback implements SelectPhoneDialog.AnotherNumberListener {
    
    public final SelectPhoneNumberFragment owner;
    public final ContactObject contact;
    
    public ContactCopyCallback(SelectPhoneNumberFragment owner, ContactObject contact) {
        this.owner = owner;
        this.contact = contact;
    }
    
    @Override
    public void onAnotherNumberClick() {
        ContactObject contactObject = new ContactObject();
        contactObject.setId(contact.getId());
        contactObject.setFirstName(contact.getFirstName());
        contactObject.setLastName(contact.getLastName());
        contactObject.setListPhone(null);
        contactObject.setURLAvatar(contact.getURLAvatar());
    }
}
