/*
 * When the credit card option is toggled, the payment amounts are reset first. The payment method
 * is then updated to credit card with the new checked state, so the update starts from cleared
 * amounts.
 */
package app.ui;

import android.widget.CompoundButton;

import com.valretia.zippie.enums.MoneyTransferPaymentMethod;

public class CreditCardCheckedListener implements CompoundButton.OnCheckedChangeListener{

    public final MoneyTransferSelectPaymentFragment fragment;

    public CreditCardCheckedListener(MoneyTransferSelectPaymentFragment fragment1){

        this.fragment = fragment1;

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        MoneyTransferSelectPaymentFragment.invokeResetPaymentAmounts(fragment);

        MoneyTransferSelectPaymentFragment.invokeUpdatePaymentMethod(fragment, b, MoneyTransferPaymentMethod.CREDIT_CARD, true);

    }

}
