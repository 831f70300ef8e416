/*
 * Closes the ACH error alert by navigating on from the MoneyTransferAchFragment, whether the user
 * taps yes or taps outside the dialog. Both paths pass true to navigateAfterResult for a purchase
 * and false otherwise.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

public class AchConfirmMethodErrorListener implements CustomAlertDialog.AlertListener {
    public final MoneyTransferAchFragment owner;

    public AchConfirmMethodErrorListener(MoneyTransferAchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClickYes() {
        if (MoneyTransferAchFragment.isPurchase(owner)) {
            MoneyTransferAchFragment.navigateAfterResult(owner, true);
        } else {
            MoneyTransferAchFragment.navigateAfterResult(owner, false);
        }
    }

    @Override
    public void onTapOutSide() {
        if (MoneyTransferAchFragment.isPurchase(owner)) {
            MoneyTransferAchFragment.navigateAfterResult(owner, true);
        } else {
            MoneyTransferAchFragment.navigateAfterResult(owner, false);
        }
    }
}
