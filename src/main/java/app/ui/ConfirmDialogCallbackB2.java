package app.ui;

import app.ui.dialog.ConfirmDialog2;

public class ConfirmDialogCallbackB2 implements ConfirmDialog2.ConfirmDialogListener {

    public final EGiftContactListFragment owner;
    public final ConfirmDialog2 dialog;

    public ConfirmDialogCallbackB2(EGiftContactListFragment owner, ConfirmDialog2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        // Both confirm and dismiss only hide the dialog; nothing else follows a confirmation.
        dialog.hideFromActivity(owner.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        dialog.hideFromActivity(owner.mBaseActivity);
    }
}
