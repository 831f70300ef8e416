/*
 * When confirmed, hides the dialog, saves that scheduled top-up is on and leaves the schedule
 * screen.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

import com.valretia.zippie.utils.SaveData;

public class ScheduleTopUpConfirmListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final TopUpScheduleFragment scheduleFragment;
    public final HtmlConfirmDialog dialog;

    public ScheduleTopUpConfirmListener(TopUpScheduleFragment fragment, HtmlConfirmDialog dialog) {
        this.scheduleFragment = fragment;
        this.dialog = dialog;
    }

    /**
     * Dismissing without confirming leaves the saved setting unchanged.
     */
    @Override
    public void onDialogDismiss() {
    }

    @Override
    public void onClickConfirmDialogListener() {
        // The dialog is hidden before the setting is saved and the screen goes back.
        this.dialog.hideFromActivity(this.scheduleFragment.mBaseActivity);
        SaveData.getInstance().setScheduleTopUp(true);
        TopUpScheduleFragment.goBack(this.scheduleFragment);
    }
}
