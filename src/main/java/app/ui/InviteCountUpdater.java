/*
 * Refreshes the invite-network count on the invite-by-friends screen, but only while that fragment
 * is still active. If the friend list has sign-ups, it shows loading, sends a referral request for
 * the first entry's count, stores the request by id and makes the network row clickable. Otherwise
 * it shows "0" with the invite text, removes the click handler and hides loading.
 */
package app.ui;

import app.api.SdkRegistry;
import app.util.FragmentUtils;

import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

public class InviteCountUpdater implements Runnable {
    
    public final InviteListNotificationListener owner;
    
    public InviteCountUpdater(InviteListNotificationListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        if (!FragmentUtils.isFragmentActive(owner.fragment)) return;
        
        if (InviteByFriendsFragment.getFriendList(owner.fragment) != null &&
                InviteByFriendsFragment.getFriendList(owner.fragment).size() > 0) {
            // The first entry's sign-up count is sent with the request; every later entry is added
            // to the listener's retryCount. For example, sign-ups of 2, 1 and 3 give signUpCount 2
            // and add 4 to retryCount, so fetchCount is 6 if retryCount started at 0.
            int signUpCount = 0;
            for (int i = 0; i < InviteByFriendsFragment.getFriendList(owner.fragment).size(); i++) {
                if (i == 0) {
                    signUpCount = InviteByFriendsFragment.getFriendList(owner.fragment)
                            .get(0).getSignUp();
                } else {
                    owner.retryCount += InviteByFriendsFragment.getFriendList(owner.fragment)
                            .get(i).getSignUp();
                }
            }
            owner.fetchCount = signUpCount + owner.retryCount;
            if (owner.fetchCount > 0) {
                InviteByFriendsFragment.showLoadingViewStatic(owner.fragment);
                AppRequest r = SdkRegistry.getInstance().getRequests()
                        .createReferralFriendRequest(SaveData.getInstance().getAccountId(),
                                "SIGNUP", signUpCount);
                if (r != null) {
                    // The request is stored under its id so its reply can be matched to it later;
                    // a null request is simply not stored.
                    InviteByFriendsFragment.getRequestMapExtra(owner.fragment).put(r.id, r);
                }
                InviteByFriendsFragment.getNetworkLayout(owner.fragment)
                        .setOnClickListener(owner.fragment);
            } else {
                InviteByFriendsFragment.getNetworkPeopleText(owner.fragment)
                        .setText("0 " + owner.fragment.getString(R.string.invite_friend_str));
                InviteByFriendsFragment.getNetworkLayout(owner.fragment).setOnClickListener(null);
                InviteByFriendsFragment.hideLoadingViewStatic(owner.fragment);
            }
        } else {
            // A null or empty list is shown the same way as a total of zero.
            InviteByFriendsFragment.getNetworkPeopleText(owner.fragment)
                    .setText("0 " + owner.fragment.getString(R.string.invite_friend_str));
            InviteByFriendsFragment.getNetworkLayout(owner.fragment).setOnClickListener(null);
            InviteByFriendsFragment.hideLoadingViewStatic(owner.fragment);
        }
    }
}
