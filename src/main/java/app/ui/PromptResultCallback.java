/*
 * Sends the user back to the payment methods screen of the bank account validation fragment when
 * the alert is confirmed or dismissed by tapping outside. Both ways out of the dialog end the same
 * way.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

public class PromptResultCallback implements CustomAlertDialog.AlertListener {

    public final BankAccountValidateFragment owner;

    public PromptResultCallback(BankAccountValidateFragment outer) {
        this.owner = outer;

    }

    @Override
    public void onClickYes() {
        BankAccountValidateFragment.returnToPaymentMethods(this.owner);
    }

    @Override
    public void onTapOutSide() {
        BankAccountValidateFragment.returnToPaymentMethods(this.owner);
    }
}
