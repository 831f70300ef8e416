package app.ui;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ConstantsContactType;

import app.ui.dialog.ConfirmDialog;
import app.util.InviteUtils;

import java.util.ArrayList;

public class AddContactDialogListener implements ConfirmDialog.ConfirmListener{

    public final ConfirmDialog dialog;

    public final AddContactFragment2 fragment;

    public AddContactDialogListener(AddContactFragment2 fragment, ConfirmDialog dialog1){

        this.dialog = dialog1;

        this.fragment = fragment;

    }

    @Override
    public void onClickConfirmDialogListener(boolean confirm) {

        if (confirm) {

            ContactObject contact = new ContactObject();

            // The phone text is taken exactly as typed and stored as the contact's only number.
            String newPhone = AddContactFragment2.getInputView(fragment).getEditText().getText().toString();

            ArrayList<String> data = new ArrayList<>();

            data.add(newPhone);

            contact.setListPhone(data);

            contact.setContactType(ConstantsContactType.ADD_CONTACT_MANUAL);

            // Without a contact provider nothing is sent, but the dialog still closes below.
            if (AddContactFragment2.getContactProviderOf(fragment) != null) {

                InviteUtils.inviteContact(fragment.mBaseActivity, contact, AddContactFragment2.getContactProviderOf(fragment));

            }

        }

        dialog.hideFromActivity(fragment.mBaseActivity);

    }

}
