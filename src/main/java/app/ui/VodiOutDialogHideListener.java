package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class VodiOutDialogHideListener implements HtmlConfirmDialog.ConfirmDialogListener {
    public final VodiOutMainFragment activity;
    public final HtmlConfirmDialog dialog;

    public VodiOutDialogHideListener(VodiOutMainFragment activity, HtmlConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Confirming only hides the dialog through the host activity. Dismissal needs no extra
     * handling.
     */
    @Override
    public void onClickConfirmDialogListener() {
        this.dialog.hideFromActivity(activity.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
    }
}
