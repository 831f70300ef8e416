/*
 * Runnable that adds up the sign-up counts in the invite fragment's friend list and shows the
 * total in the network-people label. The network layout is clickable only when the total is
 * positive.
 */
package app.ui;

import com.valretia.zippie.entities.AccountFriendObject;
import com.valretia.zippie.utils.Utils;

import app.util.FragmentUtils;

import io.miltec.vodi.R;

public class InviteNetworkCountUpdater implements Runnable {
	public final InviteByFriendsFragment host;

	public InviteNetworkCountUpdater(InviteByFriendsFragment fragment) {
		host = fragment;
	}

	@Override
	public void run() {
		// A fragment that isn't active is left untouched.
		if (!FragmentUtils.isFragmentActive(host)) {
			return;
		}
		int networkPeopleCount = 0;
		if (InviteByFriendsFragment.getFriendList(host) != null
				&& InviteByFriendsFragment.getFriendList(host).size() > 0) {
			for (AccountFriendObject accountFriendObject : InviteByFriendsFragment.getFriendList(host)) {
				// Non-positive sign-up values are skipped; e.g. values 2, 0 and 3 give a total of
				// 5 and the label "5 " followed by the invite_friends string.
				if (accountFriendObject.getSignUp() > 0) {
					networkPeopleCount += accountFriendObject.getSignUp();
				}
			}
			if (networkPeopleCount > 0) {
				InviteByFriendsFragment.getNetworkPeopleText(host).setText(
						String.valueOf(networkPeopleCount) + " " + host.getString(R.string.invite_friends));
				InviteByFriendsFragment.getNetworkLayout(host).setOnClickListener(host);
			} else {
				InviteByFriendsFragment.getNetworkPeopleText(host)
						.setText("0 " + host.getString(R.string.invite_friend_str));
				InviteByFriendsFragment.getNetworkLayout(host).setOnClickListener(null);
			}
		} else {
			// A null or empty list shows zero, removes the click handler and also shows the
			// no-connection warning.
			InviteByFriendsFragment.getNetworkPeopleText(host)
					.setText("0 " + host.getString(R.string.invite_friend_str));
			InviteByFriendsFragment.getNetworkLayout(host).setOnClickListener(null);
			Utils.showNoConnectionWarning(host.mBaseActivity);
		}
	}
}
