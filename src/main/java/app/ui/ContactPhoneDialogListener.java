/*
 * Handles the answer to a confirm dialog about a contact's phone number. On OK it records the
 * number as the user id on the SeenReactionsFragment, starts the insert-contact intent with
 * request code 1011 and subscribes the fragment to contact changes. The dialog is hidden in every
 * case.
 */
package app.ui;

import app.ui.callback.ContactChangeNotifier;
import app.ui.dialog.ConfirmDialog;
import app.util.ContactHelper;

import com.valretia.zippie.entities.ContactObject;

public class ContactPhoneDialogListener implements ConfirmDialog.ConfirmListener {
    
    public final SeenReactionsFragment owner;
    public final ContactObject contact;
    public final ConfirmDialog dialog;

    public ContactPhoneDialogListener(SeenReactionsFragment owner, ContactObject contact, ConfirmDialog dialog) {
        this.owner = owner;
        this.contact = contact;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean mIsClickOK) {
        if (mIsClickOK) {
            // Uses only the first listed number, so the list must hold at least one entry.
            String phone = contact.getListPhone().get(0);
            // A number without a leading plus gains one, so the stored id always starts with "+".
            if(!phone.startsWith("+")){
                phone = "+" + phone;
            }
            SeenReactionsFragment.setUserId(owner, phone);

            // start to add this phone in local address book
            ContactHelper.insertContactIntent("", phone,
                    owner.getActivity(), 1011);

            ContactChangeNotifier.getInstance().addObserver(owner);
        }
        dialog.hideFromActivity(owner.mBaseActivity);
    }

}
