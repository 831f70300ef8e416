/*
 * Handles the confirm dialog for removing a contact from a SelectContactFragment, which it reaches
 * through the owning ContactRemoveListener. On OK it removes the contact from the adapter and
 * refreshes the search box, the keyboard and the list position. It then updates the message enter
 * view, the selected-contacts strip and the header elevation to match the remaining selection. The
 * dialog is hidden on every answer.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.valretia.zippie.entities.ActionMessageObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.enums.MessageFromType;
import com.valretia.zippie.enums.ModeStart;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.List;

public class ContactSelectDialogListener implements ConfirmDialog.ConfirmListener {
    public final ContactRemoveListener owner;

    public final ContactObject contact;

    public ContactSelectDialogListener(ContactRemoveListener contactRemoveListener, ContactObject contactObj) {
        this.owner = contactRemoveListener;
        this.contact = contactObj;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isOk) {
        if (isOk) {
            // The removal key depends on the contact type: an EGIFT_EMPTY_CONTACT is keyed by its
            // rcs user id, and any other contact by its numeric id as a string, so id 42 becomes
            // "42".
            String removedId = this.contact.getContactType() == ConstantsContactType.EGIFT_EMPTY_CONTACT ? this.contact.getRcsUserid() : String.valueOf(this.contact.getId());
            SelectContactFragment.getContactAdapter(this.owner.fragment).removeContact(removedId);
            SelectContactFragment.getSearchEditText(this.owner.fragment).setText(SelectContactFragment.getSearchEditText(this.owner.fragment).getText().toString());
            // Setting the text moves the cursor to the start, so the cursor is placed back at the
            // end of the text.
            SelectContactFragment.getSearchEditText(this.owner.fragment).setSelection(SelectContactFragment.getSearchEditText(this.owner.fragment).getText().length());
            Utils.showKeyboard(this.owner.fragment.getActivity(), SelectContactFragment.getSearchEditText(this.owner.fragment));
            SelectContactFragment.getContactListView(this.owner.fragment).invalidate();
            SelectContactFragment.getContactListView(this.owner.fragment).scrollToPosition(0);
            if (SelectContactFragment.getMessageEnterView(this.owner.fragment) != null) {
                // The enter view is shown only when contacts remain, the fragment is not blocked
                // and the mode is START_CHAT, and it is hidden when none remain; if contacts
                // remain but the fragment is blocked, it is left as it is.
                if (SelectContactFragment.getSelectedContacts(this.owner.fragment) != null && SelectContactFragment.getSelectedContacts(this.owner.fragment).size() > 0 && !SelectContactFragment.isBlocked(this.owner.fragment)) {
                    if (SelectContactFragment.getMode(this.owner.fragment) == ModeStart.START_CHAT) {
                        SelectContactFragment.showEnterViewOf(this.owner.fragment);
                    }
                } else if (SelectContactFragment.getSelectedContacts(this.owner.fragment) == null || SelectContactFragment.getSelectedContacts(this.owner.fragment).size() == 0) {
                    SelectContactFragment.hideEnterViewOf(this.owner.fragment);
                }
                // The action items are rebuilt from the remaining selection whether the view was
                // shown or hidden.
                List<ActionMessageObject> listActionMessage = SelectContactFragment.getMessageEnterView(this.owner.fragment).getActionMessageItem(MessageFromType.SELECT_CONTACT, SelectContactFragment.getSelectedContacts(this.owner.fragment), false, null);
                SelectContactFragment.getMessageEnterView(this.owner.fragment).setActionMessageObjects(listActionMessage);
            }
            SelectContactFragment.getSelectedContactsAdapter(this.owner.fragment).setContacts(SelectContactFragment.getSelectedContacts(this.owner.fragment));
            // With no contacts left the strip is hidden and the header gets elevation 10;
            // otherwise the strip shows and the elevation is 0, so the strip sits flush under the
            // header.
            if (SelectContactFragment.getSelectedContacts(this.owner.fragment).size() == 0) {
                SelectContactFragment.getSelectedContactsList(this.owner.fragment).setVisibility(View.GONE);
                ViewCompat.setElevation(this.owner.fragment.mBaseActivity.findViewById(R.id.base_header_id), 10.0f);
            } else {
                SelectContactFragment.getSelectedContactsList(this.owner.fragment).setVisibility(View.VISIBLE);
                ViewCompat.setElevation(this.owner.fragment.mBaseActivity.findViewById(R.id.base_header_id), 0.0f);
            }
        }
        // This runs for both OK and cancel, so the dialog always closes.
        SelectContactFragment.getDialog(this.owner.fragment).hideFromActivity(this.owner.fragment.mBaseActivity);
    }
}
