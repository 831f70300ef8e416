package app.ui.adapter;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.CustomDialog;

import io.miltec.vodi.R;

import java.util.ArrayList;

/**
 * Handles choosing one of a contact's numbers from the phone picker. contact is the entry added to
 * the selection, and currentContact is the row that gets checked.
 */
public class ContactPhoneSelectListener implements CustomDialog.ItemClickListener {
    public ContactPhoneSelectListener(ContactListAdapter5 contactListAdapter5, ContactObject contactObject, ContactObject contactObject2) {
        this.adapter = contactListAdapter5;
        this.contact = contactObject;
        this.currentContact = contactObject2;
    }

    @Override
    public void onClickItemListView(Object obj, int i) {
        if (obj instanceof PhoneObject) {
            PhoneObject phoneObject = (PhoneObject) obj;
            // The chosen number's RCS user id must not be null here. Picking one's own number
            // shows the self-chat alert instead.
            if (phoneObject.getRCSUserId().equals(SaveData.getInstance().getRCSUserId())) {
                Utils.showSelfChatAlert(ContactListAdapter5.getActivity(this.adapter));
            } else if (ContactListAdapter5.isAlreadyAdded(this.adapter,phoneObject.getRCSUserId())) {

                CustomAlertDialog.newInstance(ContactListAdapter5.getActivity(this.adapter).getResources().getString(R.string.common_confirm_str), ContactListAdapter5.getActivity(this.adapter).getResources().getString(R.string.message_add_exist_contact_group_chat_str)).showFromActivity(ContactListAdapter5.getActivity(this.adapter));

            } else if (phoneObject != null) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(phoneObject.getPhoneNumber());
                // From here on the contact keeps only the chosen number.
                this.contact.setListPhone(arrayList);
                ContactListAdapter5.getSelected(this.adapter).add(this.contact);
                this.currentContact.setCheck(true);
                this.contact.setCheck(true);
                this.adapter.notifyDataSetChanged();
                // The check-state update and the added callback both run only when a listener is
                // set.
                if (ContactListAdapter5.getListener(this.adapter) != null) {
                    ContactListAdapter5.updateCheckState(this.adapter, ContactListAdapter5.getContacts(this.adapter), this.contact);
                    ContactListAdapter5.getListener(this.adapter).onSelectionChanged(ContactListAdapter5.getSelected(this.adapter), this.contact, true);
                }
            }
        }
    }

    public final ContactListAdapter5 adapter;
    public final ContactObject contact;
    public final ContactObject currentContact;
}
