package app.ui;

import app.ui.dialog.ConfirmDialog2;

/**
 * Confirming shows the held dialog on the fragment's activity. Dismissing leaves schedule mode.
 */
public class ConfirmDialogAdapter implements ConfirmDialog2.ConfirmDialogListener {
    public final TransferFragment topUpScheduleFragment2;
    public final ConfirmDialog2 dialog;

    public ConfirmDialogAdapter(TransferFragment scheduleFragment2, ConfirmDialog2 dialog) {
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
