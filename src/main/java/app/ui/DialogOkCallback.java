/*
 * Handles the answer to the doodle delete dialog: it deletes the doodle only on confirm, and hides
 * the fragment's delete dialog either way.
 */
package app.ui;

import app.ui.dialog.DeleteAvatarDialog;

public class DialogOkCallback implements DeleteAvatarDialog.ConfirmListener {

	public final DoodleDetailFragment owner;

	public DialogOkCallback(DoodleDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm(boolean confirm) {
		if (confirm) {
			DoodleDetailFragment.callDeleteDoodle(owner);
		}

		DoodleDetailFragment.getDeleteDialog(owner).hideFromActivity(owner.mBaseActivity);

	}
}
