/*
 * Clears the scan fragment's processing flag when its alert dialog closes, so the yes button and a
 * tap outside end the same way through ScanQrCodeFragment.setProcessing.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

public class DialogCallbackListener implements CustomAlertDialog.AlertListener {
    public final ScanQrCodeFragment owner;

    public DialogCallbackListener(ScanQrCodeFragment scanQrCodeFragment) {
        this.owner = scanQrCodeFragment;
    }

    @Override
    public void onClickYes() {
        ScanQrCodeFragment.setProcessing(this.owner, false);
    }

    @Override
    public void onTapOutSide() {
        ScanQrCodeFragment.setProcessing(this.owner, false);
    }
}
