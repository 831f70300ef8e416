package app.ui;

import app.ui.dialog.ConfirmDialog2;

import com.valretia.zippie.utils.SaveData;

/**
 * Confirming stores the scheduled top-up flag and leaves the screen. Dismissing changes nothing.
 */
public class ScheduleTopUpConfirmListener implements ConfirmDialog2.ConfirmDialogListener {
    public final TopUpScheduleFragment scheduleFragment;
    public final ConfirmDialog2 dialog;

    public ScheduleTopUpConfirmListener(TopUpScheduleFragment fragment, ConfirmDialog2 dialog) {
        this.scheduleFragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onDialogDismiss() {
    }

    @Override
    public void onClickConfirmDialogListener() {
        // The dialog is hidden before navigating back so it isn't left attached to the activity.
        this.dialog.hideFromActivity(this.scheduleFragment.mBaseActivity);
        SaveData.getInstance().setScheduleTopUp(true);
        TopUpScheduleFragment.goBack(this.scheduleFragment);
    }
}
