/*
 * Confirm-dialog listener that hides its dialog from the owner's base activity whichever button
 * was pressed, ignoring the ok flag.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

public class MessageDetailDialogHideClickListener implements
		ConfirmDialog.ConfirmListener {

	public final MessageDetailFragment owner;
	public final ConfirmDialog dialog;

	public MessageDetailDialogHideClickListener(MessageDetailFragment host,
			ConfirmDialog dialog) {
		this.owner = host;
		this.dialog = dialog;
	}

	@Override
	public void onClickConfirmDialogListener(boolean ok) {
		dialog.hideFromActivity(owner.mBaseActivity);
	}
}
