/*
 * Listens to an alert dialog for the ACH transfer fragment and hands each of its exits to the
 * fragment's static navigateAfterResult, always with true.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

/**
 * Tapping outside the dialog has the same effect as pressing Yes.
 */
public class AchAddMethodErrorListener implements CustomAlertDialog.AlertListener {

    public final MoneyTransferAchFragment fragment;

    public AchAddMethodErrorListener(MoneyTransferAchFragment paymentFragment) {
        fragment = paymentFragment;
    }

    @Override
    public void onClickYes() {
        // The flag is fixed at true here, while AchConfirmMethodErrorListener passes the
        // fragment's isPurchase result instead.
        MoneyTransferAchFragment.navigateAfterResult(fragment, true);
    }

    @Override
    public void onTapOutSide() {
        MoneyTransferAchFragment.navigateAfterResult(fragment, true);
    }
}
