/*
 * Observer that completes a referral invite request for a ContactDetailFragment. A positive
 * request code that the fragment still tracks is removed from its request map whatever the
 * notification id is. Only a REFERRAL_INVITE_FRIEND notification then dismisses the loading dialog
 * and reads the bundle.
 */
package app.ui;

import app.notify.NotificationCenter;

import android.os.Bundle;

import com.valretia.zippie.entities.InviteFriendBean;
import com.valretia.zippie.utils.log.ZippiLog;

import app.ui.dialog.CustomAlertDialog;
import io.miltec.vodi.R;

public class ReferralInviteCallback implements NotificationCenter.Observer {

    public final ContactDetailFragment activity;

    public ReferralInviteCallback(ContactDetailFragment activity) {
        this.activity = activity;
    }

    /**
     * Plain notifications are ignored; only API notifications are handled.
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle bundle, int requestCode) {
        if (requestCode > 0
                && ContactDetailFragment.getRequestMapThree(activity) != null
                && ContactDetailFragment.getRequestMapFour(activity).get(requestCode) != null) {

            ContactDetailFragment.getRequestMapFive(activity).remove(Integer.valueOf(requestCode));
            if (id == NotificationCenter.REFERRAL_INVITE_FRIEND) {
                activity.dismissLoadingDialog();
                // A null bundle is only logged. An error message takes precedence and is shown in
                // an alert; otherwise an invite object is passed to InviteFriendRunnable on the UI
                // thread. If the bundle has neither key, nothing more happens.
                if (bundle == null) {
                    ZippiLog.d(ReferralInviteCallback.class.getName() + ":: ReferralInviteFriend no data");
                } else {
                    String msg = null;
                    if (bundle.containsKey("key_message_error")) {
                        msg = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(activity.mBaseActivity.getResources().getString(R.string.common_error_title), msg)
                                .showFromActivity(activity.mBaseActivity);
                    } else if (bundle.containsKey("key_message_object_v2")) {
                        final InviteFriendBean aInviteFriendBean = bundle.getParcelable("key_message_object_v2");
                        activity.runOnUIThread(new InviteFriendRunnable(this, aInviteFriendBean));
                    }
                }
            }
        }
    }
}
