/*
 * Handles the pick of one phone number from a dialog listing a contact's numbers, for contact
 * selection in a SelectContactListAdapter. Picking the user's own RCS id shows a self-chat alert,
 * and picking an id already added shows a confirm alert. Any other pick narrows the contact to
 * that single number, adds it to the adapter's selected list and marks it checked. The adapter's
 * activity, selected list, contacts and listener are all reached through
 * SelectContactListAdapter's static accessors.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.CustomDialog;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class ContactPhoneSelectListener implements CustomDialog.ItemClickListener {
    /**
     * contact is the object added to the selection; currentContact also has its check flag set, so
     * the row that opened the dialog shows as checked too.
     */
    public ContactPhoneSelectListener(SelectContactListAdapter contactListAdapter5, ContactObject contactObject, ContactObject contactObject2) {
        this.adapter = contactListAdapter5;
        this.contact = contactObject;
        this.currentContact = contactObject2;
    }

    @Override
    public void onClickItemListView(Object obj, int i) {
        if (obj instanceof PhoneObject) {
            PhoneObject phoneObject = (PhoneObject) obj;
            // getRCSUserId() must be non-null, because equals is called on it.
            if (phoneObject.getRCSUserId().equals(SaveData.getInstance().getRCSUserId())) {
                Utils.showSelfChatAlert(SelectContactListAdapter.getActivity(this.adapter));
            } else if (SelectContactListAdapter.isAlreadyAdded(this.adapter,phoneObject.getRCSUserId())) {

                CustomAlertDialog.newInstance(SelectContactListAdapter.getActivity(this.adapter).getResources().getString(R.string.common_confirm_str), SelectContactListAdapter.getActivity(this.adapter).getResources().getString(R.string.message_add_exist_contact_group_chat_str)).showFromActivity(SelectContactListAdapter.getActivity(this.adapter));

            } else if (phoneObject != null) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(phoneObject.getPhoneNumber());
                // The contact's phone list is replaced with a one-element list holding only the
                // chosen number.
                this.contact.setListPhone(arrayList);
                SelectContactListAdapter.getSelected(this.adapter).add(this.contact);
                this.currentContact.setCheck(true);
                this.contact.setCheck(true);
                // The redraw happens whether or not a selection listener is set.
                this.adapter.notifyDataSetChanged();
                if (SelectContactListAdapter.getListener(this.adapter) != null) {
                    // Check states are synced and the listener is told of the addition (true) only
                    // when a listener exists.
                    SelectContactListAdapter.updateCheckState(this.adapter, SelectContactListAdapter.getContacts(this.adapter), this.contact);
                    SelectContactListAdapter.getListener(this.adapter).onSelectionChanged(SelectContactListAdapter.getSelected(this.adapter), this.contact, true);
                }
            }
        }
    }

    public final SelectContactListAdapter adapter;
    public final ContactObject contact;
    public final ContactObject currentContact;
}
