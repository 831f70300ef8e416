/*
 * Handles actions on rows of a blocked-contacts list. An unlock action opens a confirmation dialog
 * whose answer goes to a ContactBlockCallback holding this listener, the contact and the dialog.
 * Any other action looks the row's phone number up, in plus-prefixed form, among saved contacts. A
 * saved contact with a positive id opens its contact detail screen. Otherwise a yes/no
 * confirmation dialog is shown, and its answer goes to a ContactBlockConfirmListener.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.adapter.ContactBlockAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DeleteAvatarDialog;

import com.valretia.zippie.entities.ContactBlockListObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class ContactBlockListener implements ContactBlockAdapter.ContactActionListener {

    public final BlockListFragment fragment;

    public ContactBlockListener(BlockListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(final Object object, int postion, boolean unlock) {
        // The adapter passes an untyped object, so anything other than a ContactBlockListObject
        // throws ClassCastException here.
        ContactBlockListObject contact = (ContactBlockListObject) object;
        if (unlock) {
            // getActivity() is dereferenced without a check, so the fragment must be attached when
            // a row action arrives.
            final DeleteAvatarDialog dialog = DeleteAvatarDialog.newInstance(
                    fragment.getActivity(),
                    fragment.getActivity().getResources().getString(
                            R.string.contact_detail_dialog_unblock_str), null,
                    fragment.getActivity().getResources().getString(
                            R.string.contact_detail_unblockstr));
            dialog.setListener(new ContactBlockCallback(this, contact, dialog));
            dialog.showFromActivity(fragment.mBaseActivity);
        } else {
            String userConversation = contact.getPhoneNumber();
            // The phone number must not be null. Lookup expects a leading plus, so 12345 becomes
            // +12345 while +12345 is kept unchanged.
            if (!userConversation.startsWith("+")) {
                userConversation = "+" + userConversation;
            }
            ContactObject contactExisted = SdkRegistry.getInstance().getSettings().getContactByPhoneNumber(userConversation);
            // isContact
            if (contactExisted != null && contactExisted.getId() > 0) {
                Utils.openContactDetail(fragment.mBaseActivity, contactExisted);
            } else {
                // confirm dialog
                final ConfirmDialog confirmDialog = ConfirmDialog
                        .newInstance(fragment.getActivity().getResources().getString(
                                R.string.common_confirmation_str), fragment.getActivity()
                                .getResources().getString(R.string.invite_znetwork_confirm_add_contact_str),
                                false, fragment.getActivity().getResources().getString(R.string.common_yes_str),
                                fragment.getActivity().getResources().getString(R.string.common_no_str));
                confirmDialog.setListener(new ContactBlockConfirmListener(this, contact, confirmDialog));
                confirmDialog.showFromActivity(fragment.mBaseActivity);
            }
        }

    }
}
