package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Confirming shows the held dialog on the fragment's activity. Dismissing leaves schedule mode.
 */
public class TransferScheduleExitDialogListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final TransferFragment topUpScheduleFragment2;
    public final HtmlConfirmDialog dialog;

    public TransferScheduleExitDialogListener(TransferFragment scheduleFragment2, HtmlConfirmDialog dialog) {
        topUpScheduleFragment2 = scheduleFragment2;
        this.dialog = dialog;

    }

    @Override
    public void onClickConfirmDialogListener() {

        dialog.showFromActivity(topUpScheduleFragment2.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        TransferFragment.exitScheduleModeOf(topUpScheduleFragment2);
    }
}
