package app.ui;

import app.ui.dialog.ConfirmDialog2;

public class ConfirmDialogClickHandler implements ConfirmDialog2.ConfirmDialogListener {
    public final ConfirmDialog2 dialog;
    public final UnlimitedComboPlanFragment fragment;

    public ConfirmDialogClickHandler(UnlimitedComboPlanFragment unlimitedComboPlanFragment, ConfirmDialog2 confirmDialog) {
        this.fragment = unlimitedComboPlanFragment;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        this.dialog.hideFromActivity(this.fragment.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
    }
}
