/*
 * Alert callback that asks the send-money dialog for a quick quote on a fixed amount. The amount
 * is stored once at construction and passed as its decimal string.
 */
package app.ui.dialog;

import java.math.BigDecimal;

public class AmountConfirmListener implements CustomAlertDialog.AlertListener {
    public final SendMoneyDialog host;
    public final BigDecimal amount;

    public AmountConfirmListener(SendMoneyDialog host, BigDecimal minAmount) {
        this.host = host;
        this.amount = minAmount;
    }

    @Override
    public void onClickYes() {
        // Both callbacks take the same path, so tapping outside the alert counts as agreeing.
        SendMoneyDialog.requestQuickQuoteFor(host, amount.toString());
    }

    @Override
    public void onTapOutSide() {
        SendMoneyDialog.requestQuickQuoteFor(host, amount.toString());
    }
}
