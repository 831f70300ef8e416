/*
 * Next-button handler for the payment selection step. It asks the fragment's money transfer
 * activity to open the recipient delivery fragment, and does nothing when that activity is null.
 */
package app.ui;

import android.view.View;

public class SelectPaymentNextClickListener implements View.OnClickListener {

    public final MoneyTransferSelectPaymentFragment fragment;

    public SelectPaymentNextClickListener(MoneyTransferSelectPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (MoneyTransferSelectPaymentFragment.getMoneyTransferActivity(fragment) != null)
            MoneyTransferSelectPaymentFragment.getMoneyTransferActivity(fragment).startMoneyTransferRecipientDeliveryFragment();
    }
}
