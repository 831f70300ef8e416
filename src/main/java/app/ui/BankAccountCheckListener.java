/*
 * Handles the bank-account option being checked or unchecked in
 * MoneyTransferSelectPaymentFragment. It first resets the fragment's payment amounts, then passes
 * the new checked state, BANK_ACCOUNT and a true flag to the payment-method update.
 */
package app.ui;

import android.widget.CompoundButton;

import com.valretia.zippie.enums.MoneyTransferPaymentMethod;

public class BankAccountCheckListener implements CompoundButton.OnCheckedChangeListener {

    public BankAccountCheckListener(MoneyTransferSelectPaymentFragment selectPaymentFragment) {
        this.owner = selectPaymentFragment;
    }

    public final MoneyTransferSelectPaymentFragment owner;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        MoneyTransferSelectPaymentFragment.invokeResetPaymentAmounts(owner);
        MoneyTransferSelectPaymentFragment.invokeUpdatePaymentMethod(owner,
                b, MoneyTransferPaymentMethod.BANK_ACCOUNT, true);
    }

}
