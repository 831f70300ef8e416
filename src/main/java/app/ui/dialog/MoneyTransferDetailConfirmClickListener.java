/*
 * Confirm-button handler for MoneyTransferDetailDialog: calls the dialog's listener through
 * onClickYes when one is set, then always hides the dialog.
 */
package app.ui.dialog;

import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;

public class MoneyTransferDetailConfirmClickListener implements View.OnClickListener {
    public final MoneyTransferDetailDialog parent;

    public MoneyTransferDetailConfirmClickListener(MoneyTransferDetailDialog moneyTransferDetailDialog) {
        parent = moneyTransferDetailDialog;
    }

    @Override
    public void onClick(View v) {
        if (MoneyTransferDetailDialog.getListener(parent) != null) {
            MoneyTransferDetailDialog.getListener(parent).onClickYes();
        }
        // The hosting activity must be a BaseActivityWithApplication, or the cast throws.
        parent.hideFromActivity(((BaseActivityWithApplication) parent.getActivity()));
    }
}
