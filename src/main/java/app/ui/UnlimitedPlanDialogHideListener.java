package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

/**
 * Confirming only hides the dialog; dismissing it does nothing.
 */
public class UnlimitedPlanDialogHideListener implements HtmlConfirmDialog.ConfirmDialogListener {

    public final UnlimitedSelectedPlanFragment activity;
    public final HtmlConfirmDialog dialog ;

    public UnlimitedPlanDialogHideListener(UnlimitedSelectedPlanFragment activity, HtmlConfirmDialog dialog) {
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
