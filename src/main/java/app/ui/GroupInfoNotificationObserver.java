/*
 * Handles chat-group notifications for AddFriendFragment. EVENT_ID_9 either clears a busy flag or
 * triggers a settings refresh. CHAT_GROUP_INFO and CHAT_GROUP_INFO_REVOKE carry their payload in
 * the first argument, and UI work from them is posted to the fragment's UI thread. API
 * notifications are ignored.
 */
package app.ui;

import app.notify.NotificationCenter;

import android.os.Bundle;

import com.valretia.zippie.entities.GroupInfoBean;

public class GroupInfoNotificationObserver implements NotificationCenter.Observer {
    public final AddFriendFragment owner;

    public GroupInfoNotificationObserver(final AddFriendFragment owner) {
        this.owner = owner;
    }
    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.EVENT_ID_9) {
            // While busy, the event only clears the busy flag, so the first EVENT_ID_9 after the
            // fragment becomes busy causes no refresh.
            if (AddFriendFragment.isBusy(owner)) {
                AddFriendFragment.setBusy(owner, false);
            } else {
                // The reload flag is set even when the refresh below is skipped because the
                // fragment is hidden, paused or detached.
                AddFriendFragment.setReloadUI3(owner, true);
                if (owner.isVisible() && owner.isResumed() && owner.getActivity() != null) {
                    AddFriendFragment.refreshGroupSettings(owner);
                }
            }
        } else if (id == NotificationCenter.CHAT_GROUP_INFO) {
            // A null or empty argument list is ignored. Otherwise the whole array is handed to
            // GroupInfoUpdateTask on the UI thread.
            if (args == null) return;
            if (args.length <= 0) return;
            owner.runOnUIThread(new GroupInfoUpdateTask(this, args));
        } else if (id == NotificationCenter.CHAT_GROUP_INFO_REVOKE) {
            if (args != null && args.length > 0) {
                // A GroupInfoBean is stored straight away on the calling thread. A String leads to
                // an error shown on the UI thread, and any other type is ignored.
                if (args[0] instanceof GroupInfoBean) {
                    AddFriendFragment.setGroupInfo(owner, (GroupInfoBean) args[0]);
                } else if (args[0] instanceof String) {
                    owner.runOnUIThread(new ShowErrorRunnable(this, args));
                }
            }
            // Closes the loading dialog for every CHAT_GROUP_INFO_REVOKE, even with no arguments.
            owner.dismissLoadingDialogNotCancel();
        }
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle data, int requestId) {
    }
}
