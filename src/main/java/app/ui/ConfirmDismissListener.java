package app.ui;

import app.ui.dialog.ConfirmDialog2;

public class ConfirmDismissListener implements ConfirmDialog2.ConfirmDialogListener {

    public final EgiftMessageFragment owner;
    public final ConfirmDialog2 dialog;

    public ConfirmDismissListener(EgiftMessageFragment owner, ConfirmDialog2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Confirming and dismissing both close the dialog through the owner's activity.
     */
    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(owner.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        dialog.hideFromActivity(owner.mBaseActivity);
    }

}
