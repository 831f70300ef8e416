/*
 * Listener for a confirm dialog shown over an UnlimitedSelectedPlanFragment: confirming hides the
 * dialog from the fragment's activity, and a dismiss does nothing.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class DialogConfirmListener6 implements HtmlConfirmDialog.ConfirmDialogListener {

	private final UnlimitedSelectedPlanFragment owner;
	private final HtmlConfirmDialog dialog;

	public DialogConfirmListener6(final UnlimitedSelectedPlanFragment owner, final HtmlConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClickConfirmDialogListener() {
		dialog.hideFromActivity(owner.mBaseActivity);
	}

	@Override
	public void onDialogDismiss() {
		}
}
