package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

/**
 * Passes a click on a contact row to the adapter, along with the clicked view.
 */
public class ContactClickListener10 implements View.OnClickListener {

    public final ContactListAdapter9 owner;
    public final ContactObject contact;

    public ContactClickListener10(ContactListAdapter9 owner, ContactObject contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        owner.handleContactAction(v, contact);
    }
}
