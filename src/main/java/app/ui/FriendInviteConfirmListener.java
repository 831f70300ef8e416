/*
 * Handles the answer to an invite confirmation dialog. On yes, it prefixes the friend's number
 * with "+" when missing and stores it as the fragment's keyword. It then opens the insert-contact
 * screen with request code 1011 and registers the fragment for contact changes. The dialog is
 * hidden on either answer.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;
import app.util.ContactHelper;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.entities.FriendInfoObject;

public class FriendInviteConfirmListener implements ConfirmDialog.ConfirmListener {
	public final InviteSignUpFragment owner;
	public final FriendInfoObject friend;
	public final ConfirmDialog dialog;

	public FriendInviteConfirmListener(InviteSignUpFragment fragment, FriendInfoObject target, ConfirmDialog d) {
		owner = fragment;
		friend = target;
		dialog = d;
	}

	@Override
	public void onClickConfirmDialogListener(boolean positive) {
		if(positive) {
			String number = friend.getPhoneNumber();
			if(!number.startsWith("+")) {
				number = "+" + number;
			}

			InviteSignUpFragment.setKeyword(owner, number);

			ContactHelper.insertContactIntent("", number, owner.getActivity(), 1011);
			ContactChangeNotifier.getInstance().addObserver(owner);
		}
		dialog.hideFromActivity(owner.mBaseActivity);
	}
}
