/*
 * Handles a tap on one row of the contact-selection list, reading and writing the adapter's state
 * through its static accessors. When isEmptyContactAdded is true, the tapped row's contact becomes
 * the pending contact. If that contact is of type EGIFT_EMPTY_CONTACT, its first phone is
 * normalized and compared with the adapter's members and then its current selection. A match shows
 * a confirm alert. With no match, a reachable network and no add in progress, the adapter is
 * marked as adding and its listener's onPhoneRequested is called. In any other state the tap
 * toggles the row's selection, provided a check listener exists and allows it.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import app.parcel.DataRowItem;
import app.ui.dialog.CustomAlertDialog;
import app.util.PhoneNumberFormatter;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;

import io.miltec.vodi.R;

/**
 * Keeps the holder rather than a position, so the row is looked up through getAdapterPosition at
 * click time and follows the holder if the RecyclerView has moved it.
 */
public class SelectContactRowClickListener implements View.OnClickListener {
    public SelectContactRowClickListener(SelectContactListAdapter adapter, SelectContactListAdapter.ContactViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (SelectContactListAdapter.isEmptyContactAdded(this.adapter)) {
            // Both casts are unchecked, so a row reached in this state must be a DataRowItem whose
            // data is a ContactObject.
            SelectContactListAdapter.setPendingContact(this.adapter, (ContactObject) ((DataRowItem) this.adapter.getItem(this.holder.getAdapterPosition())).getData());

            if (SelectContactListAdapter.getPendingContact(this.adapter) != null && SelectContactListAdapter.getPendingContact(this.adapter).getContactType() == ConstantsContactType.EGIFT_EMPTY_CONTACT) {
                String rawPhone;
                String phone;
                // A missing or empty phone list leaves both strings empty, and the length check
                // below then skips all further work.
                if (SelectContactListAdapter.getPendingContact(this.adapter) == null || SelectContactListAdapter.getPendingContact(this.adapter).getListPhone() == null || SelectContactListAdapter.getPendingContact(this.adapter).getListPhone().isEmpty()) {
                    rawPhone = "";
                    phone = rawPhone;
                } else {
                    // phone is the normalized form used for matching, while rawPhone keeps the
                    // text exactly as stored and is what gets requested.
                    phone = SelectContactListAdapter.getPendingContact(this.adapter).getListPhone().get(0);

                    rawPhone = SelectContactListAdapter.getPendingContact(this.adapter).getListPhone().get(0);

                    // Parsing uses the formatter's default region. A null result leaves phone as
                    // typed. Otherwise country code and national number are joined as text with no
                    // plus sign: for example, 44 and 7700900123 give "447700900123".
                    PhoneObject parse = PhoneNumberFormatter.getInstance().parse(phone, PhoneNumberFormatter.getInstance().getDefaultRegion());

                    if (parse != null) {
                        phone = parse.getCountryCode() + parse.getNationalNumber();
                    }

                }

                if (phone.length() > 0) {
                    boolean exists = false;

                    // First check: exact string equality between the normalized phone and each
                    // member's phone number.
                    if (SelectContactListAdapter.getMembers(this.adapter) != null) {
                        for (int i = 0; i < SelectContactListAdapter.getMembers(this.adapter).size(); i++) {
                            if (phone.equals(SelectContactListAdapter.getMembers(this.adapter).get(i).getPhoneNumber())) {
                                exists = true;
                                break;
                            }
                        }
                    }


                    if (!exists) {
                        // Second check, run only when no member matched. A selected contact counts
                        // as a duplicate if it shares a non-empty Rcs user id with the pending
                        // contact, or if its first phone, stripped of leading pluses, equals
                        // phone.
                        for (int j = 0; j < this.adapter.getSelected().size(); j++) {
                            ContactObject object = this.adapter.getSelected().get(j);

                            String selectedPhone = object != null && object.getListPhone() != null && !object.getListPhone().isEmpty() ? object.getListPhone().get(0) : "";
                            if (!TextUtils.isEmpty(selectedPhone)) {
                                // Every leading '+' is removed, so "++447700900123" becomes
                                // "447700900123". This matches the plus-less form built from the
                                // parse above.
                                while (selectedPhone.startsWith("+")) {
                                    selectedPhone = selectedPhone.substring(1);
                                }
                            }
                            if ((!TextUtils.isEmpty(SelectContactListAdapter.getPendingContact(this.adapter).getRcsUserid()) && !TextUtils.isEmpty(object.getRcsUserid()) && SelectContactListAdapter.getPendingContact(this.adapter).getRcsUserid().equals(object.getRcsUserid())) || (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(selectedPhone) && phone.equals(selectedPhone))) {
                                exists = true;
                                break;
                            }
                        }
                    }

                    // A duplicate only shows the confirm alert; nothing is requested.
                    if (exists) {
                        CustomAlertDialog.newInstance(SelectContactListAdapter.getActivity(this.adapter).getResources().getString(R.string.common_confirm_str), SelectContactListAdapter.getActivity(this.adapter).getResources().getString(R.string.message_add_exist_contact_group_chat_str)).showFromActivity(SelectContactListAdapter.getActivity(this.adapter));

                    } else if (!exists && !SelectContactListAdapter.isAddingContact(this.adapter)) {
                        // With no network, a warning is shown and the adding flag stays untouched.
                        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                            if (!TextUtils.isEmpty(rawPhone)) {
                                // The adding flag is set, and rawPhone is stored as the input
                                // phone, even when no listener is registered. This class never
                                // clears the flag, so further requests stay blocked until
                                // something else resets it.
                                SelectContactListAdapter.setAddingContact(this.adapter, true);
                                SelectContactListAdapter.setInputPhone(this.adapter, rawPhone);
                                if (SelectContactListAdapter.getListener(this.adapter) != null) {
                                    SelectContactListAdapter.getListener(this.adapter).onPhoneRequested(rawPhone);
                                }
                            }
                        } else {
                            Utils.showNoConnectionWarning(SelectContactListAdapter.getActivity(this.adapter));
                        }
                    }
                }
            }

        } else if (SelectContactListAdapter.getCheckListener(this.adapter) == null || !SelectContactListAdapter.getCheckListener(this.adapter).canSelect()) {

        } else {
            // This branch is reached only when a check listener exists and its canSelect returns
            // true; otherwise the tap does nothing. The position is boxed, and the check icon is
            // looked up inside the tapped view.
            SelectContactListAdapter.toggleItemSelection(this.adapter, Integer.valueOf(this.holder.getAdapterPosition()), (ImageViewRecyclable) view.findViewById(R.id.message_contact_check_id));
        }
    }
    /**
     * Both are fixed at construction. A new listener is expected per holder bind.
     */
    public final SelectContactListAdapter adapter;
    public final SelectContactListAdapter.ContactViewHolder holder;
}
