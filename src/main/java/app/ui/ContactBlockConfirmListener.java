/*
 * Handles the answer of a confirm dialog shown for a blocked-list contact. On OK it opens the
 * insert-contact screen with the contact's phone number; on either answer it then hides the dialog
 * from the owning fragment's base activity.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;
import app.util.ContactHelper;

import com.valretia.zippie.entities.ContactBlockListObject;

public class ContactBlockConfirmListener implements ConfirmDialog.ConfirmListener {

    public final ContactBlockListObject contact;

    public final ConfirmDialog dialog;

    public final ContactBlockListener owner;

    public ContactBlockConfirmListener(ContactBlockListener owner, ContactBlockListObject contact, ConfirmDialog dialog) {
        this.owner = owner;
        this.contact = contact;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isOK) {
        if (isOK) {
            // go to contact page to insert this contact
            String location = contact.getPhoneNumber();

            // A number without a leading plus gets one, so "6591234567" becomes "+6591234567"; a
            // number that already starts with "+" is passed on unchanged.
            if (!location.startsWith("+")) {
                location = "+" + location;
            }

            // Uses request code 1011, the same value ContactPermissionRunnable checks before
            // acting.
            ContactHelper.insertContactIntent("", location, owner.fragment.getActivity(), 1011);
        }
        // Runs after both branches, so cancelling and confirming both close the dialog.
        dialog.hideFromActivity(owner.fragment.mBaseActivity);
    }
}
