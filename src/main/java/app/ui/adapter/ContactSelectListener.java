/*
 * Click handler for one contact row that passes the clicked view and its contact to the owning
 * adapter's handleContactAction; it has no logic of its own.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class ContactSelectListener implements View.OnClickListener {

    public final AllContactsListAdapter owner;
    public final ContactObject contact;

    public ContactSelectListener(AllContactsListAdapter owner, ContactObject contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        owner.handleContactAction(v, contact);
    }
}
