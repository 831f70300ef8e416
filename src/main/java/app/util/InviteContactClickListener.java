/*
 * Handles a pick from the number list shown for a contact with several phones. The chosen number
 * is accepted when it passes the store check, or when the contact's id is not positive. An
 * accepted number is put on a copy of the contact, which is added to the caller's shared list and
 * sent to the listener. Otherwise an invalid-number alert is shown and the list dialog stays open.
 */
package app.util;

import app.calllog.db.ContactDataStore;

import android.text.TextUtils;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.ContactObject;

import app.ui.callback.InviteSmsListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.CustomDialogFragment;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public final class InviteContactClickListener implements CustomDialogFragment.ItemClickListener
{
    public final ContactObject contact;
    public final List<String> phoneNumbers;
    public final CustomDialogFragment dialog;
    public final BaseActivityWithApplication activity;
    public final ArrayList<ContactObject> invitedContacts;
    public final InviteSmsListener listener;

    public InviteContactClickListener(ContactObject contact, List<String> phoneNumbers, CustomDialogFragment dialog, BaseActivityWithApplication activity, ArrayList<ContactObject> invitedContacts, InviteSmsListener listener)
    {
        this.contact = contact;
        this.phoneNumbers = phoneNumbers;
        this.dialog = dialog;
        this.activity = activity;
        this.invitedContacts = invitedContacts;
        this.listener = listener;
    }

    @Override
    public void onClickItemListView(Object item, int position)
    {
        // The item argument is ignored; position must index into phoneNumbers, and a null or empty
        // number is normalized as an empty string.
        boolean isOnlineUser = contact.getId() > 0 ? ContactDataStore.getInstance().hasPhoneForRawPhone(PhoneNumberFormatter.getInstance().normalizeNumber(!TextUtils.isEmpty(phoneNumbers.get(position)) ? phoneNumbers.get(position) : "")) : true;
        if(isOnlineUser)
        {
            // The copy carries only the chosen number in its phone list.
            ContactObject c = contact.copy();
            ArrayList<String> listPhone = new ArrayList<String>();
            listPhone.add(phoneNumbers.get(position));
            c.setListPhone(listPhone);
            dialog.hideFromActivity(activity);
            // The listener receives the whole accumulated list, not just this contact.
            invitedContacts.add(c);
            if(listener != null)
                listener.onInviteSMS(invitedContacts);
        }
        else
        {
            // Show alert
            CustomAlertDialog.newInstance(
                    activity.getResources().getString(R.string.common_alert_str),
                    activity.getResources().getString(R.string.invite_invalid_phone_number_str)
            ).showFromActivity(activity);
        }
    }
}
