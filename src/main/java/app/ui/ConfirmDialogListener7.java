package app.ui;

import app.ui.dialog.ConfirmDialog2;

/**
 * Confirming hides the dialog through the activity of the owner's owner. Dismissing needs no extra
 * work.
 */
public class ConfirmDialogListener7 implements ConfirmDialog2.ConfirmDialogListener {

    public final ProductItemClickListener owner;
    public final ConfirmDialog2 mConfirmDialog;

    public ConfirmDialogListener7(ProductItemClickListener owner, ConfirmDialog2 mConfirmDialog) {
        this.owner = owner;
        this.mConfirmDialog = mConfirmDialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        mConfirmDialog.hideFromActivity(owner.target.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {

    }
}
