package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Confirm hides the dialog. Dismissal needs no further action.
 */
public class DisabledGroupInstructionDialogListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final HtmlConfirmDialog dialog;
    public final PurchaseContactFragment owner;

    public DisabledGroupInstructionDialogListener(PurchaseContactFragment mv1, HtmlConfirmDialog g1) {
        this.owner = mv1;
        this.dialog = g1;
    }
    @Override
    public void onClickConfirmDialogListener() {
        this.dialog.hideFromActivity(owner.mBaseActivity);
    }
    @Override
    public void onDialogDismiss() {
    }
}
