/*
 * Reacts to a remove request from the contacts list by building a confirmation dialog, storing it
 * on the select-contact fragment, attaching its confirm and dismiss listeners, and showing it. The
 * removal itself is left to the confirm listener, which receives the contact to remove.
 */
package app.ui;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ConstantsContactType;

import app.ui.adapter.ContactsAdapter;
import app.ui.dialog.ConfirmDialog;

import io.miltec.vodi.R;

public class ContactRemoveListener implements ContactsAdapter.ContactRemoveListener {

    public final SelectContactFragment fragment;

    public ContactRemoveListener(SelectContactFragment fragment){

        this.fragment = fragment;

    }

    @Override
    public void onRemove(ContactsAdapter.ContactViewHolder holder, final ContactObject toRemove) {

        // Invite-more entries cannot be removed, so no dialog appears for them.
        if (toRemove.getContactType() == ConstantsContactType.INVITE_MORE_SINGLE)
            return;

        String yes = fragment.getActivity().getResources().getString(R.string.common_done_str);

        // The cancel label comes from the platform's strings and is upper-cased; the confirm label
        // is not.
        String no = fragment.getActivity().getResources().getString(android.R.string.cancel).toUpperCase();

        SelectContactFragment.setDialog(fragment, ConfirmDialog.newInstance(
                fragment.getActivity().getResources().getString(R.string.common_confirmation_str),
                fragment.getActivity().getResources().getString(R.string.message_remove_contact_popup_question_str),
                false,
                yes,
                no));

        // The dialog is read back from the fragment after it is stored, so the listeners attach to
        // the same instance that is then shown.
        SelectContactFragment.getDialog(fragment).setListener(new ContactSelectDialogListener(this, toRemove));

        SelectContactFragment.getDialog(fragment).setDismissListener(new ActionListener(this));

        SelectContactFragment.getDialog(fragment).showFromActivity(fragment.mBaseActivity);
    }

}
