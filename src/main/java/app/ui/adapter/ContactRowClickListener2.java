package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import app.parcel.DataRowItem;
import app.ui.dialog.CustomAlertDialog;
import app.util.PhoneNumberFormatter;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;

import io.miltec.vodi.R;

/**
 * Click handler for a contact row. What it does depends on whether the adapter is in empty-contact
 * mode or in selection mode.
 */
public class ContactRowClickListener2 implements View.OnClickListener {
    public ContactRowClickListener2(ContactListAdapter5 contactListAdapter5, ContactListAdapter5.ContactViewHolder contactViewHolder) {
        this.adapter = contactListAdapter5;
        this.holder = contactViewHolder;
    }

    @Override
    public void onClick(View view) {
        // In empty-contact mode the tapped row becomes the pending contact. Only an
        // EGIFT_EMPTY_CONTACT entry goes on to the phone checks.
        if (ContactListAdapter5.isEmptyContactAdded(this.adapter)) {
            ContactListAdapter5 contactListAdapter5 = this.adapter;
            ContactListAdapter5.setPendingContact(contactListAdapter5, (ContactObject) ((DataRowItem) contactListAdapter5.getItem(this.holder.getAdapterPosition())).getData());

            if (ContactListAdapter5.getPendingContact(this.adapter) != null && ContactListAdapter5.getPendingContact(this.adapter).getContactType() == ConstantsContactType.EGIFT_EMPTY_CONTACT) {
                String rawPhone;
                String phone;
                if (ContactListAdapter5.getPendingContact(this.adapter) == null || ContactListAdapter5.getPendingContact(this.adapter).getListPhone() == null || ContactListAdapter5.getPendingContact(this.adapter).getListPhone().isEmpty()) {
                    rawPhone = "";
                    phone = rawPhone;
                } else {
                    // Only the first number in the list is used. rawPhone keeps it as stored and
                    // is what gets passed on, while phone is the form used for the duplicate
                    // checks.
                    phone = ContactListAdapter5.getPendingContact(this.adapter).getListPhone().get(0);

                    rawPhone = ContactListAdapter5.getPendingContact(this.adapter).getListPhone().get(0);

                    PhoneObject parse = PhoneNumberFormatter.getInstance().parse(phone, PhoneNumberFormatter.getInstance().getDefaultRegion());

                    // When parsing fails, phone stays as the raw number.
                    if (parse != null) {
                        phone = parse.getCountryCode() + parse.getNationalNumber();
                    }

                }

                // A contact with no number does nothing.
                if (phone.length() > 0) {
                    boolean exists = false;

                    // A number already among the chat members counts as a duplicate. The member
                    // list may be null.
                    if (ContactListAdapter5.getMembers(this.adapter) != null) {
                        for (int i = 0; i < ContactListAdapter5.getMembers(this.adapter).size(); i++) {
                            if (phone.equals(ContactListAdapter5.getMembers(this.adapter).get(i).getPhoneNumber())) {
                                exists = true;
                                break;
                            }
                        }
                    }


                    if (!exists) {
                        for (int i2 = 0; i2 < this.adapter.getSelected().size(); i2++) {
                            ContactObject object = this.adapter.getSelected().get(i2);

                            String selectedPhone = object != null && object.getListPhone() != null && !object.getListPhone().isEmpty() ? object.getListPhone().get(0) : "";
                            if (!TextUtils.isEmpty(selectedPhone)) {
                                // Leading '+' signs are removed so selected numbers compare
                                // without that prefix.
                                while (selectedPhone.startsWith("+")) {
                                    selectedPhone = selectedPhone.substring(1);
                                }
                            }
                            // A selected contact matches on an equal non-empty RCS user id or on
                            // an equal non-empty phone.
                            if ((!TextUtils.isEmpty(ContactListAdapter5.getPendingContact(this.adapter).getRcsUserid()) && !TextUtils.isEmpty(object.getRcsUserid()) && ContactListAdapter5.getPendingContact(this.adapter).getRcsUserid().equals(object.getRcsUserid())) || (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(selectedPhone) && phone.equals(selectedPhone))) {
                                exists = true;
                                break;
                            }
                        }
                    }

                    if (exists) {
                        CustomAlertDialog.newInstance(ContactListAdapter5.getActivity(this.adapter).getResources().getString(R.string.common_confirm_str), ContactListAdapter5.getActivity(this.adapter).getResources().getString(R.string.message_add_exist_contact_group_chat_str)).showFromActivity(ContactListAdapter5.getActivity(this.adapter));

                    } else if (!exists && !ContactListAdapter5.isAddingContact(this.adapter)) {
                        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                            if (!TextUtils.isEmpty(rawPhone)) {
                                // The adding flag is set before the listener call, and further
                                // taps are ignored while it stays set.
                                ContactListAdapter5.setAddingContact(this.adapter, true);
                                ContactListAdapter5.setInputPhone(this.adapter, rawPhone);
                                if (ContactListAdapter5.getListener(this.adapter) != null) {
                                    ContactListAdapter5.getListener(this.adapter).onPhoneRequested(rawPhone);
                                }
                            }
                        } else {
                            Utils.showNoConnectionWarning(ContactListAdapter5.getActivity(this.adapter));
                        }
                    }
                }
            }

        } else if (ContactListAdapter5.getCheckListener(this.adapter) == null || !ContactListAdapter5.getCheckListener(this.adapter).canSelect()) {

        } else {
            // Selection toggles only when a check listener exists and reports selection as
            // enabled. Otherwise the tap does nothing.
            ContactListAdapter5.toggleItemSelection(this.adapter, Integer.valueOf(this.holder.getAdapterPosition()), (ImageViewRecyclable) view.findViewById(R.id.message_contact_check_id));
        }
    }
    public final ContactListAdapter5 adapter;
    public final ContactListAdapter5.ContactViewHolder holder;
}
