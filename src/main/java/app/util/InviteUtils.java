/*
 * Starts invitations to contacts. inviteContact picks a number, through a selection dialog when a
 * contact has several or directly when it has one, and hands the chosen contacts to an invite
 * callback. sendInviteMessage either opens an SMS composer through a chooser or delegates to a
 * helper. When no app can take the SMS intent, it falls back to a confirmation dialog kept in a
 * static field and built on first use.
 */
package app.util;

import app.calllog.db.ContactDataStore;
import app.ui.adapter.PhoneContactAdapter;
import app.ui.callback.InviteSmsListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.CustomDialogFragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class InviteUtils
{
    /**
     * Null until showNoSmsDialog first runs; the same instance then serves every later call.
     */
    public static ConfirmDialog dialog;

    public static ConfirmDialog getDialog()
    {
        return dialog;
    }

    /**
     * Send invite message to given phone
     * @param sendSms true if SMS
     * @param phone contact's phone
     * @param content invite sms content
     * @param context context
     */
    public static void sendInviteMessage(boolean sendSms, String phone, String content, Context context)
    {
        if (sendSms)
        {
            // phone must be non-null here, since endsWith is called on it.
            String mobileNumber = phone;

            // One trailing semicolon is removed: "12;" becomes "12", and "1;2;" becomes "1;2".
            if(mobileNumber.endsWith(";"))
            {
                mobileNumber = mobileNumber.substring(0, mobileNumber.lastIndexOf(";"));
            }

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + mobileNumber));
            intent.putExtra("sms_body", content);
            intent.putExtra("compose_mode", true);

            // With no handler for the intent, no chooser is started and the dialog is shown
            // instead.
            List<ResolveInfo> resolvedAppList = context.getPackageManager().queryIntentActivities(intent, 0 );
            if (!resolvedAppList.isEmpty())
            {
                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.common_chooser_str)));
            }
            else
            {
                // Show no message dialog
                showNoSmsDialog(context);
            }
        }
        else
        {
            Utils.sendSmsIntent(context, phone, content);
        }
    }
    /**
     * Show dialog when no SMS app is available
     * @param context context
     */
    public static void showNoSmsDialog(Context context)
    {
        // Both labels are read on every call but are used only when the dialog is first built.
        String yes = context.getResources().getString(R.string.custom_dialog_button_yes_str);
        String no = context.getResources().getString(R.string.custom_dialog_button_no_str);

        // Built only once. Later calls reuse the title and text, and the listener is bound to the
        // context of each call.
        if (dialog == null)
        {
            dialog = ConfirmDialog.newInstance(
                    context.getString(R.string.common_confirmation_str),
                    context.getString(R.string.no_sms_error_content),
                    false, yes, no
            );
        }
        dialog.setListener(new NoSmsDialogListener(context));

        // The context must be a BaseActivityWithApplication, or the cast throws
        // ClassCastException.
        dialog.showFromActivity((BaseActivityWithApplication) context);
    }

    /**
     * Process invite a contact
     */
    public static void inviteContact(BaseActivityWithApplication activity, ContactObject contact, InviteSmsListener inviteSMSListener)
    {
        // Does nothing for a null or finishing activity, a null phone list or an empty one.
        if (activity != null && !activity.isFinishing())
        {
            List<String> phones = contact.getListPhone();
            // A fresh list per call; in the multi-number case it is shared with the click
            // listener, which appends to it.
            final ArrayList<ContactObject> selectedContacts = new ArrayList<>();

            if(phones != null)
            {
                if (phones.size() > 1)
                {
                    PhoneContactAdapter adapter = new PhoneContactAdapter(activity, phones);

                    CustomDialogFragment alert =  new CustomDialogFragment.DialogBuilder(
                            activity.getResources().getString(R.string.common_select_number_to_invite_str),
                            null)
                            .setAdapter(adapter)
                            .setCompact(true)
                            .show(activity);
                    // The item listener is attached after the builder's show call returns, and
                    // then the dialog is shown again from the activity.
                    alert.setItemListener(new InviteContactClickListener(contact, phones, alert, activity, selectedContacts, inviteSMSListener));
                    alert.showFromActivity(activity);
                }
                else if (phones.size() > 0)
                {
                    // contact is online user
                    boolean isOnlineUser = contact.getId() > 0? ContactDataStore.getInstance().hasPhoneForRawPhone(PhoneNumberFormatter.getInstance().normalizeNumber(!TextUtils.isEmpty(phones.get(0)) ? phones.get(0) : "")) : true;
                    if(isOnlineUser)
                    {
                        // Unlike the multi-number path, the contact itself is added, not a copy
                        // narrowed to one number.
                        selectedContacts.add(contact);
                        if (inviteSMSListener != null)
                            inviteSMSListener.onInviteSMS(selectedContacts);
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
        }
    }
}
