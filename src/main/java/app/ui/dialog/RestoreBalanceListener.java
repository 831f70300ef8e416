/*
 * Puts originalBalance back into SendMoneyDialog's amount field whether the alert is confirmed or
 * tapped outside, so both ways out of the alert undo the entered amount.
 */
package app.ui.dialog;

import java.math.BigDecimal;

public class RestoreBalanceListener implements CustomAlertDialog.AlertListener {

    public final SendMoneyDialog.SendMoneyTask listener;
    public final SendMoneyDialog parent;
    public final BigDecimal originalBalance;

    public RestoreBalanceListener(SendMoneyDialog.SendMoneyTask listener, SendMoneyDialog sendMoneyDialog, BigDecimal originalBalance) {
        this.listener = listener;
        parent = sendMoneyDialog;
        this.originalBalance = originalBalance;
    }

    @Override
    public void onClickYes() {
        // originalBalance must be non-null. The cursor moves to the end of the new text, for
        // example index 5 for "25.00".
        SendMoneyDialog.getAmountInput(parent).getEditText().setText(originalBalance.toString());
        SendMoneyDialog.getAmountInput(parent).getEditText().setSelection(SendMoneyDialog.getAmountInput(parent).getEditText().getText().length());
    }

    @Override
    public void onTapOutSide() {
        SendMoneyDialog.getAmountInput(parent).getEditText().setText(originalBalance.toString());
        SendMoneyDialog.getAmountInput(parent).getEditText().setSelection(SendMoneyDialog.getAmountInput(parent).getEditText().getText().length());
    }
}
