/*
 * Forwards a click on a contact row to the ContactListAdapter's contact listener, passing the
 * clicked view and the contact bound when this listener was created. With no listener set, the
 * click is ignored.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class ContactClickListener implements View.OnClickListener {
    public final ContactListAdapter picker;
    public final ContactObject contact;

    public ContactClickListener(ContactListAdapter picker, ContactObject contact) {
        this.picker = picker;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        if (ContactListAdapter.getContactListener(picker) != null) {
            ContactListAdapter.getContactListener(picker).onItemClick(v, contact);
        }
    }
}
