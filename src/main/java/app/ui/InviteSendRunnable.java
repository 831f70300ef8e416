/*
 * Sends an invite message for one friend when run, passing the friend's check flag, phone number
 * and message text, plus the activity reached through the listener's owner.
 */
package app.ui;

import com.valretia.zippie.entities.InviteFriendBean;

import app.util.InviteUtils;

public class InviteSendRunnable implements Runnable {

	public final InviteNotificationListener owner;

	public final InviteFriendBean friend;

	public InviteSendRunnable(InviteNotificationListener owner, InviteFriendBean friend) {
		this.owner = owner;
		this.friend = friend;
	}

	@Override
	public void run() {
		InviteUtils.sendInviteMessage(friend.isCheck(), friend.getPhoneNumber(), friend.getMessage(), owner.owner.getActivity());
	}
}
