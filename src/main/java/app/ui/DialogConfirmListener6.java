package app.ui;

import app.ui.dialog.ConfirmDialog2;

public class DialogConfirmListener6 implements ConfirmDialog2.ConfirmDialogListener {

	private final UnlimitedSelectedPlanFragment owner;
	private final ConfirmDialog2 dialog;

	public DialogConfirmListener6(final UnlimitedSelectedPlanFragment owner, final ConfirmDialog2 dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	/**
	 * Confirming only hides the dialog, and dismissal needs no action.
	 */
	@Override
	public void onClickConfirmDialogListener() {
		dialog.hideFromActivity(owner.mBaseActivity);
	}

	@Override
	public void onDialogDismiss() {
		}
}
