/*
 * Handles the answer from a confirmation dialog on the manual add-contact screen. On confirm, the
 * typed phone is wrapped in a new manual contact and passed to the invite helper. The dialog is
 * hidden whichever way the user answered.
 */
package app.ui;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ConstantsContactType;

import app.ui.dialog.ConfirmDialog;
import app.util.InviteUtils;

import java.util.ArrayList;

public class AddContactDialogListener implements ConfirmDialog.ConfirmListener{

    public final ConfirmDialog dialog;

    public final AddContactInputFragment fragment;

    public AddContactDialogListener(AddContactInputFragment fragment, ConfirmDialog dialog1){

        this.dialog = dialog1;

        this.fragment = fragment;

    }

    @Override
    public void onClickConfirmDialogListener(boolean confirm) {

        if (confirm) {

            ContactObject contact = new ContactObject();

            // The text is used exactly as typed, with no trimming or format check, and becomes the
            // contact's only phone entry.
            String newPhone = AddContactInputFragment.getInputView(fragment).getEditText().getText().toString();

            ArrayList<String> data = new ArrayList<>();

            data.add(newPhone);

            contact.setListPhone(data);

            contact.setContactType(ConstantsContactType.ADD_CONTACT_MANUAL);

            // With no contact provider, the contact is built but not sent anywhere.
            if (AddContactInputFragment.getContactProviderOf(fragment) != null) {

                InviteUtils.inviteContact(fragment.mBaseActivity, contact, AddContactInputFragment.getContactProviderOf(fragment));

            }

        }

        // Runs for both confirm and cancel.
        dialog.hideFromActivity(fragment.mBaseActivity);

    }

}
