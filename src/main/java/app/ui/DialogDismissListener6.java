package app.ui;

import app.ui.dialog.ConfirmDialog2;

/**
 * Dismissing and confirming do the same thing: the dialog is hidden from the fragment's host
 * activity.
 */
public class DialogDismissListener6 implements ConfirmDialog2.ConfirmDialogListener {
    public final EGiftContactListFragment activity;
    public final ConfirmDialog2 dialog;

    public DialogDismissListener6(EGiftContactListFragment activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDialogDismiss() {
        dialog.hideFromActivity(activity.mBaseActivity);
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(activity.mBaseActivity);
    }
}
