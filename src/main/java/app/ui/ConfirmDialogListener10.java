package app.ui;

import app.ui.dialog.ConfirmDialog2;

/**
 * Confirm hides the dialog. Dismissal needs no further action.
 */
public class ConfirmDialogListener10 implements ConfirmDialog2.ConfirmDialogListener {
    public final ConfirmDialog2 dialog;
    public final PurchaseContactFragment owner;

    public ConfirmDialogListener10(PurchaseContactFragment mv1, ConfirmDialog2 g1) {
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
