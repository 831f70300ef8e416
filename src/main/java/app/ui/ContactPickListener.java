/*
 * Handles a choice in a contact-detail dialog during a money transfer. The dialog is hidden first.
 * If a transfer listener exists and the chosen item is a ContactInfoDetail, a copy of the contact
 * is narrowed to that one raw phone number and RCS user id, stored as the transfer's contact
 * request, and the send-amount screen is started.
 */
package app.ui;

import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;

import app.ui.dialog.CustomDialogFragment;

import java.util.ArrayList;

public class ContactPickListener implements CustomDialogFragment.ItemClickListener {
    public final ContactSelectFragment owner;
    public final CustomDialogFragment dialog;
    public final ContactObject contact;

    public ContactPickListener(ContactSelectFragment owner, CustomDialogFragment dialog, ContactObject contact) {
        this.owner = owner;
        this.dialog = dialog;
        this.contact = contact;
    }

    @Override
    public void onClickItemListView(Object item, int position) {
        // Hiding comes before the checks, so the dialog closes even when there is no transfer
        // listener or the item is of another type.
        dialog.hideFromActivity(owner.mBaseActivity);
        if(ContactSelectFragment.getMoneyTransferListener(owner) == null)
            return;

        if(item instanceof ContactInfoDetail) {
            ArrayList<String> lPhone = new ArrayList<>();
            ContactInfoDetail detail = (ContactInfoDetail) item;
            lPhone.add(detail.getRawPhone());

            // The request is built on contact.copy() rather than on contact, and is then given a
            // one-entry phone list holding the chosen raw number.
            ContactObject contactRequest = contact.copy();
            contactRequest.setRcsUserid(detail.getRCSUserId());
            contactRequest.setListPhone(lPhone);

            ContactSelectFragment.getMoneyTransferListener(owner).getMoneyTransferObject().setMoneyTransferContactRequest(contactRequest);
            ContactSelectFragment.getMoneyTransferListener(owner).startMoneyTransferSendAmountFragment();
        }
    }
}
