/*
 * Pairs the host fragment with the HTML confirm dialog it listens to, so each callback can hide
 * that dialog through the fragment's mBaseActivity.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Confirm and dismiss both only hide the dialog from the host's activity.
 */
public class EGiftAmountDialogDismissListener implements HtmlConfirmDialog.ConfirmDialogListener {
	public final EGiftAmountFragment host;
	public final HtmlConfirmDialog dialogHelper;

	public EGiftAmountDialogDismissListener(EGiftAmountFragment hostFragment, HtmlConfirmDialog dialog) {
		host = hostFragment;
		dialogHelper = dialog;
	}

	@Override
	public void onClickConfirmDialogListener() {
		// The activity is read when the callback fires, so it is the fragment's activity at that
		// moment.
		dialogHelper.hideFromActivity(host.mBaseActivity);
	}

	@Override
	public void onDialogDismiss() {
		dialogHelper.hideFromActivity(host.mBaseActivity);
	}
}
