/*
 * Handles a confirm tap on the purchase contact screen. It clears the contact selection and edit
 * mode, reapplies that cleared state to the fragment, and then copies the fragment's type, edit
 * flag and contact list into the host activity. If the activity has an order, that order's contact
 * is replaced and its phone number cleared.
 */
package app.ui;

import static app.ui.PurchaseContactFragment.applySelectedContactFor;
import static app.ui.PurchaseContactFragment.getContacts;
import static app.ui.PurchaseContactFragment.getCurrentType;
import static app.ui.PurchaseContactFragment.getSelectedContact;
import static app.ui.PurchaseContactFragment.getVodiOutActivity;
import static app.ui.PurchaseContactFragment.isEditContact;
import static app.ui.PurchaseContactFragment.setEditContact;
import static app.ui.PurchaseContactFragment.setSelectedContact;

import android.view.View;

public class ContactConfirmListener implements View.OnClickListener {

    public final PurchaseContactFragment contactFragment;

    public ContactConfirmListener(PurchaseContactFragment fragment) {
        contactFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        setEditContact(contactFragment, false);
        setSelectedContact(contactFragment,null);
        // Reads back the selection and edit flag set just above, so the fragment redraws with no
        // contact chosen and editing off.
        applySelectedContactFor(contactFragment,getSelectedContact(contactFragment),isEditContact(contactFragment));
        if (getVodiOutActivity(contactFragment) != null) {
            getVodiOutActivity(contactFragment).setCurrentType(getCurrentType(contactFragment));
            getVodiOutActivity(contactFragment).setEditContact(isEditContact(contactFragment));
            getVodiOutActivity(contactFragment).setContactList(getContacts(contactFragment));
            // The order object is optional; without it only the activity's own fields are updated.
            if (getVodiOutActivity(contactFragment).getOrderInfoObject() != null) {
                getVodiOutActivity(contactFragment).getOrderInfoObject().setContact(getSelectedContact(contactFragment));
                getVodiOutActivity(contactFragment).getOrderInfoObject().setPhoneNumber(null);
            }
        }
    }
}
