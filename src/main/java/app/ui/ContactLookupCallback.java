/*
 * Chooses where the top-up flow goes after the success dialog's chat question. When chat is
 * chosen, it looks up the contact for the fragment's user id. A contact with a positive id opens
 * the MyMobile dashboard and then that contact's detail. A contact with phones starts a recharge
 * request for the first phone. Otherwise a phone stored by the dashboard is used, with the
 * dashboard itself as the last fallback and the only result when chat is declined.
 */
package app.ui;

import android.text.TextUtils;

import app.api.SdkRegistry;
import app.ui.dialog.RequestSuccessDialog;

import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.Utils;

/**
 * Callback interface for RequestSuccessDialog chat choice.
 * 
 * - If user chooses to chat: look up contact and navigate to contact detail or MyMobile dashboard
 * - If user declines: navigate to MyMobile dashboard
 */
public class ContactLookupCallback implements RequestSuccessDialog.RequestSuccessListener {
    
    public final SendNotificationTask owner;
    
    public ContactLookupCallback(SendNotificationTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void onChatChoice(boolean chat) {
        if (chat) {
            // The contact is looked up by the RCS user id read from the owning fragment's
            // TopUpFragment.
            ContactObject contactObject = SdkRegistry.getInstance().getSettings()
                .getContactInfo(TopUpFragment.getRcsUserIdOf(owner.fragment));
            
            if (contactObject != null) {
                // A positive id takes precedence over the phone list; the dashboard is started
                // first so it is below the contact detail.
                if (contactObject.getId() > 0) {
                    TopUpFragment.getTopUpActivity(owner.fragment).startMyMobileDashboardFragment(true);
                    Utils.openContactDetail(TopUpFragment.getTopUpActivity(owner.fragment), contactObject);
                } else if (contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0) {
                    TopUpFragment.requestRecharge(owner.fragment, contactObject.getListPhone().get(0));
                } else {
                    // The same fallback as the null-contact case below: reuse the phone the
                    // dashboard asked for, or go to the dashboard when it is empty.
                    if (!TextUtils.isEmpty(((TopUpActivity) owner.fragment.mBaseActivity).getPhoneRequestFromMyDashboard())) {
                        TopUpFragment.requestRecharge(owner.fragment, 
                            ((TopUpActivity) owner.fragment.mBaseActivity).getPhoneRequestFromMyDashboard());
                    } else {
                        TopUpFragment.getTopUpActivity(owner.fragment).startMyMobileDashboardFragment(true);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(((TopUpActivity) owner.fragment.mBaseActivity).getPhoneRequestFromMyDashboard())) {
                    TopUpFragment.requestRecharge(owner.fragment, 
                        ((TopUpActivity) owner.fragment.mBaseActivity).getPhoneRequestFromMyDashboard());
                } else {
                    TopUpFragment.getTopUpActivity(owner.fragment).startMyMobileDashboardFragment(true);
                }
            }
        } else {
            TopUpFragment.getTopUpActivity(owner.fragment).startMyMobileDashboardFragment(true);
        }
    }
}
