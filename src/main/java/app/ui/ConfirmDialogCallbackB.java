package app.ui;

import app.ui.dialog.ConfirmDialog2;

/**
 * Confirm and dismiss both only hide the dialog; nothing else happens on either path.
 */
public class ConfirmDialogCallbackB implements ConfirmDialog2.ConfirmDialogListener {
    public final EgiftMessageFragment owner;

    public final ConfirmDialog2 dialog;

    public ConfirmDialogCallbackB(EgiftMessageFragment owner, ConfirmDialog2 dialog) {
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
