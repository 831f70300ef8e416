package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class DialogDismissListener5 implements HtmlConfirmDialog.ConfirmDialogListener {

	public final MoneyTransferReviewFragment2 fragment;
	public final HtmlConfirmDialog dialog;

	public DialogDismissListener5(MoneyTransferReviewFragment2 fragment, HtmlConfirmDialog dialog) {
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
