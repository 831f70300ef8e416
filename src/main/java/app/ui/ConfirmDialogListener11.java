package app.ui;

import app.ui.dialog.CustomAlertDialog;

public class ConfirmDialogListener11 implements CustomAlertDialog.AlertListener {

    public final BankAccountValidateFragment owner;

    public ConfirmDialogListener11(BankAccountValidateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClickYes() {
        BankAccountValidateFragment.navigatePaymentSelectionFor(owner);
    }

    /**
     * Tapping outside counts as confirming: both paths go to payment selection.
     */
    @Override
    public void onTapOutSide() {
        BankAccountValidateFragment.navigatePaymentSelectionFor(owner);
    }
}
