package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.ConfirmDialog;

public class VodiWebLogoutConfirmListener implements ConfirmDialog.ConfirmListener {
    public final VodiWebLogoutFragment host;
    public final ConfirmDialog dialog;

    public VodiWebLogoutConfirmListener(VodiWebLogoutFragment host, ConfirmDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean result) {
        // Either answer hides the dialog. Only confirming shows loading and ends the web session, and the
        // return keeps the hide from running twice.
        if (result) {
            this.dialog.hideFromActivity(this.host.mBaseActivity);
            this.host.showLoadingDialog();
            SdkRegistry.getInstance().getNetwork().requestWebLogout();
            return;
        }
        this.dialog.hideFromActivity(this.host.mBaseActivity);
    }
}
