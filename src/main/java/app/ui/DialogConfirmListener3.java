package app.ui;

import app.ui.dialog.ConfirmDialog2;

public class DialogConfirmListener3 implements ConfirmDialog2.ConfirmDialogListener{
    public final VodiOutMainFragment owner;
    public final ConfirmDialog2 dialog;

    public DialogConfirmListener3(VodiOutMainFragment owner, ConfirmDialog2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(owner.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
    }
}
