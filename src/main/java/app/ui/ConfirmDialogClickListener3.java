package app.ui;

import app.ui.dialog.ConfirmDialog2;

/**
 * Confirming only closes the dialog through the host activity. Dismissal needs no handling.
 */
public class ConfirmDialogClickListener3 implements ConfirmDialog2.ConfirmDialogListener {
    public final PurchaseContactFragment host;
    public final ConfirmDialog2 dialog;

    public ConfirmDialogClickListener3(PurchaseContactFragment host, ConfirmDialog2 dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(host.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {

    }
}
