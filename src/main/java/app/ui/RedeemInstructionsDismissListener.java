package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Dismissing and confirming do the same thing: the dialog is hidden from the fragment's host
 * activity.
 */
public class RedeemInstructionsDismissListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final EGiftContactListFragment activity;
    public final HtmlConfirmDialog dialog;

    public RedeemInstructionsDismissListener(EGiftContactListFragment activity, HtmlConfirmDialog dialog) {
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
