/*
 * Passes a contact tapped in the purchase contact list to the owning fragment's static
 * pickContactPhone, together with the fragment itself.
 */
package app.ui;

import app.ui.adapter.PurchaseContactListAdapter;

import com.valretia.zippie.entities.ContactObject;

public class ContactSelectListener implements PurchaseContactListAdapter.OnContactClickListener {

    public final PurchaseContactFragment owner;

    public ContactSelectListener(PurchaseContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onContactClick(ContactObject selected) {
        PurchaseContactFragment.pickContactPhone(owner, selected);
    }
}
