/*
 * Confirm-dialog callback: a positive answer runs DialogHelper.handleConfirmedAction when the
 * fragment still has an activity, and the dialog is hidden for either answer.
 */
package app.ui;

import app.ui.fragment.BaseFragment;
import app.ui.dialog.ConfirmDialog;
import app.util.DialogHelper;

public class BitcoinWalletConfirmClickListener implements ConfirmDialog.ConfirmListener {

	public final BaseFragment fragment;
	public final ConfirmDialog dialog;

	public BitcoinWalletConfirmClickListener(BaseFragment fragment, ConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClickConfirmDialogListener(boolean isConfirm) {
		if (isConfirm) {
			if (fragment.getActivity() != null) {
				DialogHelper.handleConfirmedAction(fragment.getActivity());
			}
		}
		dialog.hideFromActivity(fragment.mBaseActivity);
	}
}
