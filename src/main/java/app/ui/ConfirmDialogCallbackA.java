package app.ui;

import app.ui.dialog.ConfirmDialog2;

public class ConfirmDialogCallbackA implements ConfirmDialog2.ConfirmDialogListener {
    public final ConfirmPaymentFragment owner;
    public final ConfirmDialog2 dialog;

    public ConfirmDialogCallbackA(ConfirmPaymentFragment owner, ConfirmDialog2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        // Confirming only hides the dialog from the owner's activity; dismissal needs nothing
        // extra here.
        dialog.hideFromActivity(owner.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        // ignored
    }
}
