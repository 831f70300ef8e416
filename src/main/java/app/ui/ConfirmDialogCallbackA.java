/*
 * Closes the given confirmation dialog through the owning fragment's activity when the user
 * confirms. Dismissing the dialog needs no action.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class ConfirmDialogCallbackA implements HtmlConfirmDialog.ConfirmDialogListener {
    public final ConfirmPaymentFragment owner;
    public final HtmlConfirmDialog dialog;

    public ConfirmDialogCallbackA(ConfirmPaymentFragment owner, HtmlConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        // Reads the owner's activity at click time, so the owner must still hold one.
        dialog.hideFromActivity(owner.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        // ignored
    }
}
