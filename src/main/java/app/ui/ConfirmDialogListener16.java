package app.ui;

import app.ui.dialog.CustomAlertDialog;

/**
 * Tapping outside the dialog has the same effect as pressing Yes.
 */
public class ConfirmDialogListener16 implements CustomAlertDialog.AlertListener {

    public final PaymentFragment2 fragment;

    public ConfirmDialogListener16(PaymentFragment2 paymentFragment) {
        fragment = paymentFragment;
    }

    @Override
    public void onClickYes() {
        PaymentFragment2.applyNavigationResult(fragment, true);
    }

    @Override
    public void onTapOutSide() {
        PaymentFragment2.applyNavigationResult(fragment, true);
    }
}
