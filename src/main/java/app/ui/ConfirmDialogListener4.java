package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class ConfirmDialogListener4 implements HtmlConfirmDialog.ConfirmDialogListener {
    public final VodiOutMainFragment activity;
    public final HtmlConfirmDialog dialog;

    public ConfirmDialogListener4(VodiOutMainFragment activity, HtmlConfirmDialog dialog) {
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
