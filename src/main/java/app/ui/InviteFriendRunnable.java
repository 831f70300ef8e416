/*
 * Sends one invite message using the bean's check flag, phone number and message text, through the
 * activity reached via the owner's activity field.
 */
package app.ui;

import app.util.InviteUtils;

import com.valretia.zippie.entities.InviteFriendBean;

public class InviteFriendRunnable implements Runnable {

    public final ReferralInviteCallback owner;

    public final InviteFriendBean inviteFriend;

    public InviteFriendRunnable(ReferralInviteCallback owner, InviteFriendBean inviteFriend) {
        this.owner = owner;
        this.inviteFriend = inviteFriend;
    }

    @Override
    public void run() {
        InviteUtils.sendInviteMessage(inviteFriend.isCheck(), inviteFriend.getPhoneNumber(), inviteFriend.getMessage(), owner.activity.getActivity());
    }
}
