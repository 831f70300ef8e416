/*
 * Confirm-dialog callback for removing a payment setting; the delete request goes through the
 * host's payment activity.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

// Deletes the first selected payment setting on confirm, then hides the dialog.
public class PaymentDeleteListener implements ConfirmDialog.ConfirmListener {
    public final PaymentMethodsFragment hostScreen;
    public final ConfirmDialog dialog;

    public PaymentDeleteListener(PaymentMethodsFragment hostScreen, ConfirmDialog dialog) {
        this.hostScreen = hostScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean confirm) {
        if (confirm) {
            // Requires selectedSettings to hold at least one entry on confirm; only the entry at
            // index 0 is deleted.
            hostScreen.paymentActivity.deletePaymentSettingAPI(hostScreen.selectedSettings.get(0));
        }
        // Runs for both answers.
        dialog.hideFromActivity(hostScreen.mBaseActivity);
    }
}
