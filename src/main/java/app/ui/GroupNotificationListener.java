/*
 * Reacts to API results for an AddFriendFragment. Every result drops its request id from the
 * fragment's request map. Group-update events for the group on screen refresh the member list and
 * then the group settings, and events for other groups are only logged. Plain notifications are
 * ignored, and no UI handler is supplied.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import app.notify.NotificationCenter3;
import app.util.ContactHelper;
import app.util.FragmentUtils;

import com.valretia.zippie.utils.log.ZippiLog;

public class GroupNotificationListener implements NotificationCenter3.NotificationObserver {
    public final AddFriendFragment fragment;

    public GroupNotificationListener(AddFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
    }

    @Override
    public void didReceivedNotificationAPI(int eventId, Bundle data, int requestId) {
        // The request id is removed for every event, before any check of the event type.
        AddFriendFragment.getRequestMap3(this.fragment).remove(Integer.valueOf(requestId));
        // data is read without a null check, so group-update callbacks must supply a bundle.
        if (eventId == NotificationCenter3.NOTIFICATION_GROUP_UPDATE && data.containsKey("key_group_id")) {
            String groupIdentifier = data.getString("key_group_id");
            if (!TextUtils.isEmpty(groupIdentifier)) {
                groupIdentifier = ContactHelper.getLocalPart(groupIdentifier);
                // Compares local parts on both sides, so the ids match even if only their prefixes
                // before the separator agree.
                if (ContactHelper.getLocalPart(AddFriendFragment.getPartnerId(this.fragment)).equals(groupIdentifier)) {
                    // UI work runs only while the fragment is active, but refreshGroupSettings
                    // below runs either way.
                    if (FragmentUtils.isFragmentActive(this.fragment)) {
                        AddFriendFragment.updateMemberCount(this.fragment);
                        AddFriendFragment.getAdapter(this.fragment).setMembers(AddFriendFragment.getMembers(this.fragment));
                        if (AddFriendFragment.getGroup(this.fragment) != null && AddFriendFragment.getGroup(this.fragment).isDeleted()) {
                            AddFriendFragment.getAdapter(this.fragment).setDeleted(true);
                        }
                        // The list height is recalculated only when there are more than 10
                        // members.
                        if (AddFriendFragment.getMembers(this.fragment).size() > 10) {
                            AddFriendFragment.getMembersList(this.fragment).setListViewHeightBasedOnItems();
                        }
                        AddFriendFragment.getAdapter(this.fragment).notifyDataSetChanged();
                        AddFriendFragment.getScrollView(this.fragment).smoothScrollTo(0, 0);
                    }
                    AddFriendFragment.refreshGroupSettings(this.fragment);
                    return;
                }
                ZippiLog.e(GroupNotificationListener.class.getSimpleName() + "::onNewMemberJoinedGroup:: this is not current group id");
            }
        }
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        return null;
    }
}
