/*
 * Handles the user's answer in a delete-conversation confirmation dialog shown from an
 * AddFriendFragment. On confirm with a non-empty chat id, it asks the media service to delete the
 * chat's messages, by group or by user. For a group it also asks the service to update the group's
 * deleted time. It cancels the default notification when the last notification came from that same
 * chat, posts CONVERSATION_DELETED and returns to the nearest MessageDetailFragment. A declined
 * dialog, or an empty chat id, only closes the dialog.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NotificationCenter;
import app.ui.dialog.DeleteAvatarDialog;
import app.util.ContactHelper;

import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.utils.NotificationUtils;

public class ConfirmResultHandler implements DeleteAvatarDialog.ConfirmListener {
    public final AddFriendFragment fragment;
    public final DeleteAvatarDialog mDialog;

    public ConfirmResultHandler(AddFriendFragment fragment, DeleteAvatarDialog dialog) {
        this.fragment = fragment;
        this.mDialog = dialog;
    }

    @Override
    public void onConfirm(boolean isConfirm) {
        if (!isConfirm) {
            this.mDialog.hideFromActivity(this.fragment.mBaseActivity);
        } else if (!TextUtils.isEmpty(AddFriendFragment.getChatId(this.fragment))) {
            // Only a MessageObject is used from the last notification; for anything else message
            // stays null and no notification is cancelled.
            Object notificationData = ZippieApplication.instance.getLastNotificationData();
            MessageObject message = null;
            if (notificationData != null && notificationData instanceof MessageObject) {
                message = (MessageObject) notificationData;
            }
            // Both the chat id and the notification ids are reduced with
            // ContactHelper.getLocalPart before any request or comparison, so ids that differ
            // outside their local part still count as the same chat.
            if (AddFriendFragment.isGroupChat(this.fragment)) {
                SdkRegistry.getInstance().getMedia().requestDeleteMessagesByGroup(ContactHelper.getLocalPart(AddFriendFragment.getChatId(this.fragment)), true);
                SdkRegistry.getInstance().getMedia().requestUpdateDeletedTimeGroup(ContactHelper.getLocalPart(AddFriendFragment.getChatId(this.fragment)));
                if (message != null) {
                    boolean cancelNotification = false;
                    if (!TextUtils.isEmpty(message.getMessageContentBodyObject().getGroupId())) {
                        // The notification is cancelled only when the local part of its group id
                        // equals the local part of the chat id.
                        cancelNotification = ContactHelper.getLocalPart(message.getMessageContentBodyObject().getGroupId()).equals(ContactHelper.getLocalPart(AddFriendFragment.getChatId(this.fragment)));
                    }
                    if (cancelNotification) {
                        NotificationUtils.getInstance().cancelDefaultNotification(this.fragment.getActivity());
                    }
                }
            } else {
                SdkRegistry.getInstance().getMedia().requestDeleteMessagesByUser(ContactHelper.getLocalPart(AddFriendFragment.getChatId(this.fragment)), true);
                // A notification with a group id belongs to a group chat, so in the one-to-one
                // branch only messages with an empty group id are matched, by their sender's user
                // id.
                if (message != null && TextUtils.isEmpty(message.getMessageContentBodyObject().getGroupId())) {
                    boolean cancelNotification2 = false;
                    if (!TextUtils.isEmpty(message.getUserId())) {
                        String partnerId = message.getUserId();
                        if (!TextUtils.isEmpty(partnerId)) {
                            cancelNotification2 = ContactHelper.getLocalPart(AddFriendFragment.getChatId(this.fragment)).equals(ContactHelper.getLocalPart(partnerId));
                        }
                    }
                    if (cancelNotification2) {
                        NotificationUtils.getInstance().cancelDefaultNotification(this.fragment.getActivity());
                    }
                }
            }
            // The deletion event is posted before the dialog closes and the back stack is popped.
            NotificationCenter.getInstance().postNotification(NotificationCenter.CONVERSATION_DELETED);
            this.mDialog.hideFromActivity(this.fragment.mBaseActivity);
            this.fragment.mBaseActivity.handlePopToNearestFragment(MessageDetailFragment.class.getName());
        } else {
            this.mDialog.hideFromActivity(this.fragment.mBaseActivity);
        }
    }
}
