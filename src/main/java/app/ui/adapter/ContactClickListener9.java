package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

/**
 * Listener to forward contact selection events.
 */
public class ContactClickListener9 implements View.OnClickListener {
    public final ContactListAdapter9 owner;
    public final ContactObject contact;

    public ContactClickListener9(ContactListAdapter9 owner, ContactObject contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        // The listener is fetched at click time and gets both the clicked view and the contact.
        // Without a listener, the click is dropped.
        if (owner.selectionListener != null) {
            owner.selectionListener.onItemClick(view, contact);
        }
    }
}
