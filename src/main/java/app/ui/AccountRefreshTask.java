/*
 * Runnable that, only while the host fragment is still active, refreshes the member count and
 * pushes the member list and the group's deleted state into the adapter before redrawing.
 */
package app.ui;

import app.util.FragmentUtils;

public class AccountRefreshTask implements Runnable {

	public final ContactDetailNotificationListener owner;
	
	public AccountRefreshTask(ContactDetailNotificationListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (FragmentUtils.isFragmentActive(owner.host)) {
			AddFriendFragment.updateMemberCount(owner.host);
			AddFriendFragment.getAdapter(owner.host).setMembers(AddFriendFragment.getMembers(owner.host));
			// Deleted is only ever switched on here; a group that is not deleted leaves the
			// adapter's flag unchanged.
			if (AddFriendFragment.getGroup(owner.host) != null
							&& AddFriendFragment.getGroup(owner.host).isDeleted()) {
				AddFriendFragment.getAdapter(owner.host).setDeleted(true);
			}
			AddFriendFragment.getAdapter(owner.host).notifyDataSetChanged();
		}
	}

}
