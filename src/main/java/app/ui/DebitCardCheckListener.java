/*
 * On each check change of the debit-card option, resets the amounts in
 * MoneyTransferSelectPaymentFragment and then updates its payment method to DEBIT_CARD with the
 * new checked state.
 */
package app.ui;

import android.widget.CompoundButton;

import com.valretia.zippie.enums.MoneyTransferPaymentMethod;

public class DebitCardCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MoneyTransferSelectPaymentFragment screen;

    public  DebitCardCheckListener(MoneyTransferSelectPaymentFragment screen){
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The reset runs first for both checking and unchecking, before the method update.
        MoneyTransferSelectPaymentFragment.invokeResetPaymentAmounts(screen);
        MoneyTransferSelectPaymentFragment.invokeUpdatePaymentMethod(screen, b, MoneyTransferPaymentMethod.DEBIT_CARD, true);
    }
}
