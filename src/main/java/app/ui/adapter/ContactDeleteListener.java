/*
 * Forwards a click on a contact row to the owning adapter's item listener, passing the contact
 * this instance was built with.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class ContactDeleteListener implements View.OnClickListener {
    public final LovedOnesContactAdapter    owner;
    public final ContactObject             contact;

    public ContactDeleteListener(LovedOnesContactAdapter contactAdapter, ContactObject contact) {
        this.owner       = contactAdapter;
        this.contact     = contact;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered the click is ignored, which avoids a null dereference.
        if (LovedOnesContactAdapter.getListener(owner) != null){
            LovedOnesContactAdapter.getListener(owner).onItemClick(contact);
        }
    }
}
