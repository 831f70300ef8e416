/*
 * Handles the choice made in BankTypeDialog while adding a money transfer payment method. It first
 * hides the dialog. The MANUAL type code then opens bank selection for a new account, and any
 * other type opens the bank account screen with null arguments and false.
 */
package app.ui;

import app.ui.dialog.BankTypeDialog;

import com.valretia.zippie.enums.MoneyTransferMethodAccVerifySource;

public class MoneyTransferVerifyListener implements BankTypeDialog.BankTypeListener {
    public final MoneyTransferSelectPaymentFragment owner;
    public final BankTypeDialog dialog;

    public MoneyTransferVerifyListener(MoneyTransferSelectPaymentFragment fragment, BankTypeDialog dialog) {
        this.owner = fragment;
        this.dialog = dialog;
    }


    @Override
    public void onBankTypeSelected(String type) {
        dialog.hideFromActivity(owner.mBaseActivity);

        // Comparing from the constant side means a null type takes the else branch rather than
        // throwing. The match ignores case, so "manual" also counts.
        if (MoneyTransferMethodAccVerifySource.MANUAL.getTypeCode().equalsIgnoreCase(type)) {
            MoneyTransferSelectPaymentFragment.getMoneyTransferActivity(owner).startMoneyTransferAddBankAccountSelectBankFragment();
        } else {
            MoneyTransferSelectPaymentFragment.getMoneyTransferActivity(owner).startMoneyTransferBankAccountFragment(null, null, false);
        }
    }
}
