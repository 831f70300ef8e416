/*
 * Click listener bound to one contact: a click passes the clicked view and that contact to the
 * adapter's handleContactAction, which picks the action from the view's id.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.ContactObject;

public class AllContactsInviteClickListener implements View.OnClickListener {
    private final ContactObject contact;
    private final AllContactsListAdapter owner;

    public AllContactsInviteClickListener(AllContactsListAdapter owner, ContactObject contact) {
        super();
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        owner.handleContactAction(view, contact);
    }
}
