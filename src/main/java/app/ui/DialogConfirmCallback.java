package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.DeleteAvatarDialog;

/**
 * On confirm of the revoke-link dialog, shows a loading dialog that cannot be cancelled and asks
 * for the group's info with a new link, which revokes the old one. The dialog is hidden whatever
 * the answer.
 */
public class DialogConfirmCallback implements DeleteAvatarDialog.ConfirmListener {

	public final ShareLinkClickListener owner;
	public final DeleteAvatarDialog dialog;

	public DialogConfirmCallback(ShareLinkClickListener owner,
			DeleteAvatarDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm(boolean confirm) {
		if (confirm) {
			owner.shareFragment.showLoadingDialogNotCancel();
			SdkRegistry.getInstance().getRequests().createChatGroupInfoRequest(AddFriendFragment.getPartnerId(owner.shareFragment), true);
		}
		dialog.hideFromActivity(owner.shareFragment.mBaseActivity);
	}
}
