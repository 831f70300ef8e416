/*
 * Clears the QR scanner fragment's busy flag when its alert is confirmed or dismissed by a tap
 * outside, so both ways of closing the alert have the same effect.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

public class YesNoDialogListener implements CustomAlertDialog.AlertListener {
    public final QrScannerFragment qrScannerFragment;

    public YesNoDialogListener(QrScannerFragment qrScannerFragment) {
        this.qrScannerFragment = qrScannerFragment;
    }

    @Override
    public void onClickYes() {
        QrScannerFragment.setBusy(qrScannerFragment, false);
    }

    @Override
    public void onTapOutSide() {
        QrScannerFragment.setBusy(qrScannerFragment, false);
    }

}
