package app.ui;

import app.ui.dialog.ClaimDialog;

/**
 * A claim callback that only dismisses the dialog. The fragment argument is not kept.
 */
public class DialogDismissAdapter implements ClaimDialog.ClaimListener {

    private final ClaimDialog dialog;

    public DialogDismissAdapter(VdxDashboardFragment vdxDashboardFragment, ClaimDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClaim() {
        dialog.dismiss();
    }
}
