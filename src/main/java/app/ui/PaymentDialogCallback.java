/*
 * Dialog listener that, on a button click, hides the given dialog from the scanner fragment's base
 * activity and then clears that fragment's busy flag; dismissing the dialog does nothing.
 */
package app.ui;

import app.ui.dialog.CustomDialog;

public class PaymentDialogCallback implements CustomDialog.DialogListener {
    private final QrScannerFragment fragment;
    private final CustomDialog dialog;

    public PaymentDialogCallback(QrScannerFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.hideFromActivity(fragment.mBaseActivity);
        QrScannerFragment.setBusy(fragment, false);
    }

    @Override
    public void onDialogDismiss() {

    }
}
