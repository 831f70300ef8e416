package app.ui;

import app.ui.dialog.CustomAlertDialog;

public class ConfirmDialogListener11 implements CustomAlertDialog.AlertListener {

    public final BankAccountValidateFragment owner;

    public ConfirmDialogListener11(BankAccountValidateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClickYes() {
        BankAccountValidateFragment.returnToPaymentMethods(owner);
    }

    /**
     * Tapping outside counts as confirming: both paths go to payment selection.
     */
    @Override
    public void onTapOutSide() {
        BankAccountValidateFragment.returnToPaymentMethods(owner);
    }
}
