package app.ui;

import app.ui.dialog.ConfirmDialog2;

/**
 * Confirming only hides the dialog; dismissing it does nothing.
 */
public class ConfirmDialogListener9 implements ConfirmDialog2.ConfirmDialogListener {

    public final UnlimitedSelectedPlanFragment activity;
    public final ConfirmDialog2 dialog ;

    public ConfirmDialogListener9(UnlimitedSelectedPlanFragment activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(activity.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {

    }
}
