package app.ui;

import app.ui.dialog.CustomAlertDialog;

/**
 * Both dialog exits send the same navigation result.
 */
public class ConfirmDialogListener17 implements CustomAlertDialog.AlertListener {
    public final PaymentFragment2 owner;

    public ConfirmDialogListener17(PaymentFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClickYes() {
        // The result is isPurchase itself, so a tap outside acts exactly like Yes.
        if (PaymentFragment2.isPurchase(owner)) {
            PaymentFragment2.applyNavigationResult(owner, true);
        } else {
            PaymentFragment2.applyNavigationResult(owner, false);
        }
    }

    @Override
    public void onTapOutSide() {
        if (PaymentFragment2.isPurchase(owner)) {
            PaymentFragment2.applyNavigationResult(owner, true);
        } else {
            PaymentFragment2.applyNavigationResult(owner, false);
        }
    }
}
