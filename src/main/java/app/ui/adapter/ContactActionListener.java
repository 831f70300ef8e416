/*
 * Forwards a click on a contact row to the owning adapter's selection listener, passing the
 * contact bound when this listener was created.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class ContactActionListener implements View.OnClickListener {
    private final ContactObject contact;
    private final AllContactsListAdapter owner;

    public ContactActionListener(AllContactsListAdapter owner, ContactObject contact) {
        super();
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, and clicks are dropped while none is set.
        if (this.owner.selectionListener != null)
            this.owner.selectionListener.onItemClick(view, contact);
    }
}
