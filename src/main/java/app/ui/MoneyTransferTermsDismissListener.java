/*
 * Listens to an HTML confirm dialog on the review-before-submit screen and hides it through the
 * fragment's base activity, whichever way the user closes it.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class MoneyTransferTermsDismissListener implements HtmlConfirmDialog.ConfirmDialogListener {

	public final MoneyTransferReviewBeforeSubmitFragment fragment;
	/**
	 * Kept because both callbacks take no arguments, so this reference is the only way to reach
	 * the dialog being closed.
	 */
	public final HtmlConfirmDialog dialog;

	public MoneyTransferTermsDismissListener(MoneyTransferReviewBeforeSubmitFragment fragment, HtmlConfirmDialog dialog) {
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
