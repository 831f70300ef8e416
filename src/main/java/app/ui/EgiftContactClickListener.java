/*
 * Handles the "another number" choice from a select-phone dialog for one contact in the e-gift
 * contact list: it builds a copy of that contact without its phone list and passes it, with the
 * stored list position, to the fragment's e-gift listener.
 */
package app.ui;

import app.ui.dialog.SelectPhoneDialog;

import com.valretia.zippie.entities.ContactObject;

public class EgiftContactClickListener implements SelectPhoneDialog.AnotherNumberListener {
    public final ContactObject contact;
    public final int position;
    public final EGiftContactListFragment fragment;

    public EgiftContactClickListener(EGiftContactListFragment eGiftContactListFragment, ContactObject contactObject, int i) {
        this.fragment = eGiftContactListFragment;
        this.contact = contactObject;
        this.position = i;
    }

    @Override
    public void onAnotherNumberClick() {
        ContactObject contactObject = new ContactObject();
        contactObject.setId(this.contact.getId());
        contactObject.setFirstName(this.contact.getFirstName());
        contactObject.setLastName(this.contact.getLastName());
        // The copy keeps id, names and avatar but has a null phone list; the original contact
        // object is left unchanged.
        contactObject.setListPhone(null);
        contactObject.setURLAvatar(this.contact.getURLAvatar());
        EGiftContactListFragment.getEgiftListener(this.fragment).onActionEgiftListener(contactObject, null, this.position, "");
    }
}
