/*
 * Closes the redeem dialog through the owning fragment's base activity, whether the user confirms
 * or dismisses it, so both ways out end the same way.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;

public class PaymentRedeemDialogCallback implements HtmlConfirmDialog.ConfirmDialogListener {
    public final ConfirmPaymentFragment owner;

    public final HtmlConfirmDialog dialog;

    public PaymentRedeemDialogCallback(ConfirmPaymentFragment owner, HtmlConfirmDialog dialog) {
        this.owner = owner;

        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener() {
        dialog.hideFromActivity(owner.mBaseActivity);
    }

    @Override
    public void onDialogDismiss() {
        dialog.hideFromActivity(owner.mBaseActivity);
    }
}
