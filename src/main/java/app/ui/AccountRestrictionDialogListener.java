/*
 * Handles the answer to the account-restriction confirm dialog on the transfer review screen. OK
 * opens the system settings screen. Cancel submits the transfer only when the restriction is not
 * enabled. Either way, the dialog is then hidden from the owner's activity.
 */
package app.ui;

import android.content.Intent;
import android.provider.Settings;

import com.valretia.zippie.entities.AccountRestrictionObject;

import app.ui.dialog.ConfirmDialog;

public class AccountRestrictionDialogListener implements ConfirmDialog.ConfirmListener {
    public final MoneyTransferReviewBeforeSubmitFragment owner;
    public final AccountRestrictionObject restriction;
    public final ConfirmDialog dialog;

    public AccountRestrictionDialogListener(MoneyTransferReviewBeforeSubmitFragment owner, AccountRestrictionObject object, ConfirmDialog confirmDialog) {

        this.owner = owner;
        this.restriction = object;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean selectedOK) {
        if (selectedOK) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            owner.startActivity(intent);
        } else {
            // An enabled restriction leaves the transfer unsent on cancel.
            if (!restriction.isEnable()) {
                owner.submitTransfer();
            }
        }
        dialog.hideFromActivity(owner.mBaseActivity);
    }
}
