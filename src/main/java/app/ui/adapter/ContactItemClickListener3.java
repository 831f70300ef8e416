package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class ContactItemClickListener3 implements View.OnClickListener {
    private final ContactObject contact;
    private final ContactListAdapter9 owner;

    public ContactItemClickListener3(ContactListAdapter9 owner, ContactObject contact) {
        super();
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        // Passes every tap to the owner with the contact bound at creation. No listener check
        // happens here.
        owner.handleContactAction(view, contact);
    }
}
