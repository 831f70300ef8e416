/*
 * Handles the API replies for the invite screen's friend data. A reply counts only if its request
 * id is still in the fragment's request map, and that id is removed before handling. A friends
 * reply replaces the fragment's friend list, writes a non-empty list to the list_invite.dat file
 * and posts InviteCountUpdater. A referral reply posts FriendAvatarUpdater with the received list.
 * Missing data or any other event id clears the loaded state and hides the loading view.
 */
package app.ui;

import com.valretia.zippie.entities.FriendInfoObject;
import app.notify.NotificationCenter;
import app.util.FileUtils;

import android.os.Bundle;
import android.os.Parcelable;

import io.miltec.vodi.R;

import java.util.ArrayList;

/**
 * Listener for invitation/friend list notifications
 * Handles both invitation list and friends list responses
 */
public class InviteListNotificationListener implements NotificationCenter.Observer {

    public final InviteByFriendsFragment fragment;
    public int fetchCount = 0;
    public int retryCount = 0;
    public int maxRetries = 5;

    public InviteListNotificationListener(InviteByFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didReceivedNotification(int eventId, Object... args) {
        // Not used - we only handle API notifications
    }

    @Override
    public void didReceivedNotificationAPI(final int eventId, final Bundle data, final int requestID) {
        // Ignores non-positive ids, a missing request map and ids this fragment did not record.
        if (requestID <= 0 || InviteByFriendsFragment.getRequestHashMap(fragment) == null
                || InviteByFriendsFragment.getRequestHashMapForGet(fragment).get(requestID) == null) {
            return;
        }

        // Removing the id first means a repeated reply with the same id fails the check above.
        InviteByFriendsFragment.getRequestHashMapForRemove(fragment).remove(Integer.valueOf(requestID));

        if (eventId == NotificationCenter.VODI_NETWORK_FRIENDS) {
            if (data != null && data.containsKey("key_message_object_v2")) {
                // The list from the reply replaces the fragment's friend list.
                InviteByFriendsFragment.setFriendList(fragment, data.getParcelableArrayList("key_message_object_v2"));

                // Save the list to file cache
                if (InviteByFriendsFragment.getFriendList(fragment) != null && InviteByFriendsFragment.getFriendList(fragment).size() > 0) {
                    FileUtils.writeObject(fragment.mBaseActivity.getApplicationContext(), "list_invite.dat", InviteByFriendsFragment.getFriendList(fragment));
                }

                // The cache is written before this check, so it is updated even when the fragment
                // has lost its activity.
                if (fragment.getActivity() == null) {
                    return;
                }

                // Update UI on main thread
                fragment.runOnUIThread(new InviteCountUpdater(this));
            } else {
                // Without friend data, the count shows zero and the clickable area gets no click
                // handler.
                InviteByFriendsFragment.getNetworkPeopleText(fragment).setText("0 " + fragment.mBaseActivity.getResources().getString(R.string.invite_friend_str));
                InviteByFriendsFragment.getNetworkPeopleLayout(fragment).setOnClickListener(null);
                InviteByFriendsFragment.hideLoadingViewStatic(fragment);
            }
        } else if (eventId == NotificationCenter.REFERRAL_FRIEND_DIRECT) {
            if (data != null && data.containsKey("key_message_object_v2")) {
                // This list is passed to the avatar updater, which runs on the UI thread.
                final ArrayList<FriendInfoObject> parcels = data.getParcelableArrayList("key_message_object_v2");

                if (fragment.getActivity() == null) {
                    return;
                }

                // Update friend avatars on main thread
                fragment.runOnUIThread(new FriendAvatarUpdater(this, parcels));
            } else {
                // Without referral data, the invites are marked as not loaded and the loading view
                // is hidden.
                InviteByFriendsFragment.setInvitesLoaded(fragment, false);
                InviteByFriendsFragment.hideLoadingViewStatic(fragment);
            }
        } else {
            // Handle generic API failure
            InviteByFriendsFragment.setInvitesLoaded(fragment, false);
            InviteByFriendsFragment.hideLoadingViewStatic(fragment);
        }
    }
}
