package app.ui;

import app.util.DialogHelper;

import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.BitcoinPaymentFragment;

// ConfirmListener callback
public class SettingsDialogListener implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;
    public final BitcoinPaymentFragment host;

    public SettingsDialogListener(BitcoinPaymentFragment host, ConfirmDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isConfirm) {
        // Confirming opens the default wallet's store page while the fragment has an activity.
        // This dialog is hidden either way.
        if (isConfirm) {
            if (host.getActivity() != null) {
                DialogHelper.handleConfirmedAction(host.getActivity());
            }
        }
        dialog.hideFromActivity(host.mBaseActivity);
    }
}
