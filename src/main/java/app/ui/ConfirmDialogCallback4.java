package app.ui;

import app.ui.dialog.ConfirmDialog2;

/**
 * Confirm and dismiss both only hide the dialog; nothing else happens on either path.
 */
public class ConfirmDialogCallback4 implements ConfirmDialog2.ConfirmDialogListener {
    public final ConfirmPaymentFragment owner;

    public final ConfirmDialog2 dialog;

    public ConfirmDialogCallback4(ConfirmPaymentFragment confirmPaymentFragment2, ConfirmDialog2 dialog) {
        owner = confirmPaymentFragment2;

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
