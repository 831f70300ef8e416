/*
 * Dialog callback that hides the HTML confirm dialog from the owning fragment's activity. It does
 * this both when the user confirms and when the dialog is dismissed, and neither path does
 * anything else.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class ConfirmDialogCallbackB implements HtmlConfirmDialog.ConfirmDialogListener {
    public final EgiftMessageFragment owner;

    public final HtmlConfirmDialog dialog;

    public ConfirmDialogCallbackB(EgiftMessageFragment owner, HtmlConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(owner.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        dialog.hideFromActivity(owner.mBaseActivity);
    }
}
