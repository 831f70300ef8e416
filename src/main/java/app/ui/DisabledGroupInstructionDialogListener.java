/*
 * Handles the HTML confirm dialog's callbacks for the purchase contact screen by pairing the
 * owning fragment with the dialog it listens to.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Confirm hides the dialog. Dismissal needs no further action.
 */
public class DisabledGroupInstructionDialogListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final HtmlConfirmDialog dialog;
    public final PurchaseContactFragment owner;

    public DisabledGroupInstructionDialogListener(PurchaseContactFragment owner, HtmlConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override
    public void onClickConfirmDialogListener() {
        // mBaseActivity is read when the click arrives, not when the listener is built.
        this.dialog.hideFromActivity(owner.mBaseActivity);
    }
    @Override
    public void onDialogDismiss() {
    }
}
