/*
 * Click handler for a contact row. It hands the clicked view and the contact captured at
 * construction to the owning adapter's selection listener.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

/**
 * Listener to forward contact selection events.
 */
public class AllContactsRowClickListener implements View.OnClickListener {
    public final AllContactsListAdapter owner;
    public final ContactObject contact;

    public AllContactsRowClickListener(AllContactsListAdapter owner, ContactObject contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        // The listener field is read at click time, so one set after binding still gets the tap.
        // With no listener set, the tap is dropped.
        if (owner.selectionListener != null) {
            owner.selectionListener.onItemClick(view, contact);
        }
    }
}
