/*
 * Network observer for the invite-friends screen that asks for a check-in of the INVITE_FRIEND
 * page if one is due, passing the saved time of the last invite check-in.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class InviteCheckinNetworkStateListener implements NetworkStateCenter.NetworkObserver {
    public final InviteByFriendsFragment friendsFragment;

    public InviteCheckinNetworkStateListener(InviteByFriendsFragment friendsFragment) {
        this.friendsFragment = friendsFragment;
    }

    @Override
    public void onNetworkStateChanged(int stateId, boolean isConnected) {
        // Acts only on state NetworkStateCenter.stateFive with a connection, and then only while
        // the friends fragment reports itself selected.
        if (stateId == NetworkStateCenter.stateFive && isConnected) {
            if (friendsFragment.isSelected()) {
                SdkRegistry.getInstance().getRequests()
                        .checkinPageIfDue(PageType.INVITE_FRIEND,
                                SaveData.getInstance().getLastTimeCheckinPageInviteFriend());
            }
        }
    }
}
