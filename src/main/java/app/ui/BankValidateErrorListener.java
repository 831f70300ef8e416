/*
 * Sends the user from BankAccountValidateFragment back to payment selection when its error dialog
 * is confirmed.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

public class BankValidateErrorListener implements CustomAlertDialog.AlertListener {

    public final BankAccountValidateFragment owner;

    public BankValidateErrorListener(BankAccountValidateFragment owner) {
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
