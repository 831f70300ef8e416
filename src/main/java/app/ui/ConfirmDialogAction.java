/*
 * Confirmation listener that, when the confirm dialog reports a click, dismisses the fragment's
 * loading dialog and then hides that dialog from the fragment's host activity.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

public class ConfirmDialogAction implements ConfirmDialog.ConfirmListener
{
	public final PurchaseContactFragment mActivity;
	public final ConfirmDialog mDialog;

	public ConfirmDialogAction(final PurchaseContactFragment mActivity, final ConfirmDialog mDialog)
	{
		this.mActivity = mActivity;
		this.mDialog = mDialog;
	}

	@Override
	public void onClickConfirmDialogListener(boolean isUpdate)
	{
		mActivity.dismissLoadingDialog();
		mDialog.hideFromActivity(mActivity.mBaseActivity);
	}
}
