/*
 * Claim callback that closes the ClaimDialog given at construction as soon as a claim is reported.
 */
package app.ui;

import app.ui.dialog.ClaimDialog;

public class ClaimDialogDismissListener implements ClaimDialog.ClaimListener {

    private final ClaimDialog dialog;

    public ClaimDialogDismissListener(VdxDashboardFragment vdxDashboardFragment, ClaimDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClaim() {
        dialog.dismiss();
    }
}
