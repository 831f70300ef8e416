/*
 * Responds to a bank type chosen in a BankTypeDialog. It hides the dialog first, then sends the
 * fragment's money transfer activity to one of two screens depending on the chosen type code.
 */
package app.ui;

import com.valretia.zippie.enums.MoneyTransferMethodAccVerifySource;

import app.ui.dialog.BankTypeDialog;

public class MoneyTransferVerifyCallback implements BankTypeDialog.BankTypeListener {

    public final MoneyTransferPaymentMethodsFragment target;
    public final BankTypeDialog dialog;

    public MoneyTransferVerifyCallback(MoneyTransferPaymentMethodsFragment target, BankTypeDialog dialog) {
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public void onBankTypeSelected(String bankType) {
        dialog.hideFromActivity(target.mBaseActivity);
        // The match ignores case. Any other code, including null or an unknown one, opens the bank
        // account screen with null arguments and false.
        if (MoneyTransferMethodAccVerifySource.MANUAL.getTypeCode().equalsIgnoreCase(bankType)) {
            MoneyTransferPaymentMethodsFragment.getMoneyTransferActivity(target).startMoneyTransferAddBankAccountSelectBankFragment();
        } else {
            MoneyTransferPaymentMethodsFragment.getMoneyTransferActivity(target).startMoneyTransferBankAccountFragment(null, null, false);
        }
    }
}
