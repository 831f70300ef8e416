/*
 * Moves the money transfer flow on to the send-amount step when the bound view is clicked, but
 * only if the owning fragment can reach its money transfer activity.
 */
package app.ui;

import android.view.View;

public class MoneyTransferClickListener implements View.OnClickListener {

    public final MoneyTransferSelectPaymentFragment owner;

    public MoneyTransferClickListener(MoneyTransferSelectPaymentFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (MoneyTransferSelectPaymentFragment.getMoneyTransferActivity(owner) != null) {

            MoneyTransferSelectPaymentFragment.getMoneyTransferActivity(owner).startMoneyTransferSendAmountFragment();
        }
    }
}
