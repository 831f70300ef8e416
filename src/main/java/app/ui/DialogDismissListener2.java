package app.ui;

import app.ui.dialog.ConfirmDialog2;

/**
 * Confirm and dismiss both only hide the dialog from the host's activity.
 */
public class DialogDismissListener2 implements ConfirmDialog2.ConfirmDialogListener {
	public final EGiftAmountFragment host;
	public final ConfirmDialog2 dialogHelper;

	public DialogDismissListener2(EGiftAmountFragment hostFragment, ConfirmDialog2 dialog) {
		host = hostFragment;
		dialogHelper = dialog;
	}

	@Override
	public void onClickConfirmDialogListener() {
		dialogHelper.hideFromActivity(host.mBaseActivity);
	}

	@Override
	public void onDialogDismiss() {
		dialogHelper.hideFromActivity(host.mBaseActivity);
	}
}
