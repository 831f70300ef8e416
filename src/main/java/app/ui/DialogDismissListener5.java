package app.ui;

import app.ui.dialog.ConfirmDialog2;

public class DialogDismissListener5 implements ConfirmDialog2.ConfirmDialogListener {

	public final MoneyTransferReviewFragment2 fragment;
	public final ConfirmDialog2 dialog;

	public DialogDismissListener5(MoneyTransferReviewFragment2 fragment, ConfirmDialog2 dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	/**
	 * Confirming and dismissing both only close the dialog; confirming triggers no other action.
	 */
	@Override
	public void onClickConfirmDialogListener() {
		dialog.hideFromActivity(fragment.mBaseActivity);
	}

	@Override
	public void onDialogDismiss() {
		dialog.hideFromActivity(fragment.mBaseActivity);
	}
}
