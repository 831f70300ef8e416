package app.ui;

import app.ui.dialog.ConfirmDialog2;

public class ConfirmDialogListener4 implements ConfirmDialog2.ConfirmDialogListener {
    public final VodiOutMainFragment activity;
    public final ConfirmDialog2 dialog;

    public ConfirmDialogListener4(VodiOutMainFragment activity, ConfirmDialog2 dialog) {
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
