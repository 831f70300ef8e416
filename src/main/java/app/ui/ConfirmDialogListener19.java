package app.ui;

import app.client.android.ui.PermissionFragment3;
import app.ui.dialog.ConfirmDialog2;

public class ConfirmDialogListener19 implements ConfirmDialog2.ConfirmDialogListener {

    public final ConfirmDialog2 dialog;
    public final PermissionFragment3 host;

    public ConfirmDialogListener19(PermissionFragment3 host, ConfirmDialog2 dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onDialogDismiss() {

    }

    /**
     * Confirming only dismisses the dialog through the host's activity. A plain dismissal triggers
     * nothing.
     */
    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(host.mBaseActivity);
    }

}
