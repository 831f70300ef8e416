/*
 * Applies a group-info reply to the AddFriendFragment reached through the observer's owner field,
 * after first dismissing its loading dialog. A GroupInfoBean reply is stored on that fragment and
 * opens the invite-link options. A non-empty String reply is shown as an error dialog titled with
 * the common error title. Any other value only leaves the dialog dismissed.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.entities.GroupInfoBean;

import io.miltec.vodi.R;

/**
 * Applies a group-info reply from GroupInfoNotificationObserver. The loading dialog is always dismissed.
 */
public class GroupInfoUpdateTask implements Runnable {
    public final GroupInfoNotificationObserver owner;
    public final Object[] args;

    public GroupInfoUpdateTask(final GroupInfoNotificationObserver observer, final Object[] args) {
        this.owner = observer;
        this.args = args;
    }

    @Override
    public void run() {
        owner.owner.dismissLoadingDialogNotCancel();
        // Index 0 is read without a length check, so args must hold at least one element.
        if (args[0] instanceof GroupInfoBean) {
            AddFriendFragment.setGroupInfo(owner.owner, (GroupInfoBean) args[0]);
            AddFriendFragment.showInviteLinkOptions(owner.owner);
            return;
        }
        
        if (args[0] instanceof String) {
            final String message = (String) args[0];
            // An empty or null message shows nothing, because the dialog was already dismissed
            // above.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            CustomAlertDialog
                .newInstance(owner.owner.getString(R.string.common_error_title),
                        message)
                .showFromActivity(owner.owner.mBaseActivity);
        }
    }
}
