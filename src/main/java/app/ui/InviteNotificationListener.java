/*
 * Handles the API reply to a referral invite sent from the add-contact screen. It ignores replies
 * whose thread id is not positive or has no entry in the fragment's request map. Otherwise it
 * removes that entry, closes the loading dialog, and then shows either an error alert or, on
 * success, passes the returned invite bean to a runnable on the UI thread.
 */
package app.ui;

import app.notify.NotificationCenter;
import app.ui.dialog.CustomAlertDialog;

import android.os.Bundle;

import com.valretia.zippie.entities.InviteFriendBean;

import io.miltec.vodi.R;

public class InviteNotificationListener implements NotificationCenter.Observer {

    public final AddContactFragment owner;

    public InviteNotificationListener(AddContactFragment owner) {

        this.owner = owner;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {

    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle args, int threadId) {

        if (threadId <= 0
                || AddContactFragment.getRequestMap(owner) == null
                || AddContactFragment.getRequestMapAlt(owner).get(threadId) == null) {

            return;
        }
        // The entry is removed before the event id is checked, so a matched reply of any other
        // kind is also dropped from the map without further action.
        AddContactFragment.getRequestMapSecond(owner).remove(Integer.valueOf(threadId));

        if (id == NotificationCenter.REFERRAL_INVITE_FRIEND) {

            owner.dismissLoadingDialog();

            // The error key is checked first and wins over a result object. With neither key, or
            // with null args, only the loading dialog is closed.
            if (args != null && args.containsKey("key_message_error")) {

                final String error = args.getString("key_message_error");
                CustomAlertDialog.newInstance(owner.mBaseActivity.getResources().getString(R.string.common_error_title), error)
                                 .showFromActivity(owner.mBaseActivity);
            } else if (args != null && args.containsKey("key_message_object_v2")) {

                final InviteFriendBean bean = args.getParcelable("key_message_object_v2");
                // update on UI
                owner.runOnUIThread(new InviteSendRunnable(this, bean));
            }
        }
    }
}
