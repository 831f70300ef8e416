/*
 * Sends a tap on an e-gift contact row to the select listener that ContactItemsAdapter exposes,
 * passing the tapped view and the contact bound when this listener was made; nothing happens while
 * no listener is set.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class EGiftContactRowClickListener implements View.OnClickListener {
    public final ContactItemsAdapter          owner;
    public final ContactObject                 contact;

    public EGiftContactRowClickListener(ContactItemsAdapter contactAdapter, ContactObject contact) {
        this.owner          = contactAdapter;
        this.contact        = contact;
    }

    @Override
    public void onClick(View v) {
        if (ContactItemsAdapter.getSelectListener(owner) != null) {
            ContactItemsAdapter.getSelectListener(owner).onItemClick(v, contact);
        }
    }
}
