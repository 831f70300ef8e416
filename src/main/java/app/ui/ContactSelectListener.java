package app.ui;

import app.ui.adapter.ContactListAdapter3;

import com.valretia.zippie.entities.ContactObject;

public class ContactSelectListener implements ContactListAdapter3.OnContactClickListener {

    public final PurchaseContactFragment owner;

    public ContactSelectListener(PurchaseContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onContactClick(ContactObject selected) {
        // The picked contact goes to the host, which chooses its phone number.
        PurchaseContactFragment.pickContactPhone(owner, selected);
    }
}
