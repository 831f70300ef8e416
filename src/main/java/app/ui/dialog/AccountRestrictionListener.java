/*
 * Handles the answer to a confirm dialog shown from SendMoneyDialog about an account restriction.
 * Yes opens the device Settings screen, and no continues to the send preview only when the
 * restriction is disabled. The confirm dialog is hidden in every case.
 */
package app.ui.dialog;

import android.content.Intent;
import android.provider.Settings;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AccountRestrictionObject;

public class AccountRestrictionListener implements ConfirmDialog.ConfirmListener {
    public final AccountRestrictionObject accountRestriction;
    public final SendMoneyDialog host;
    public final ConfirmDialog callback;

    public AccountRestrictionListener(SendMoneyDialog host, AccountRestrictionObject accountRestriction, ConfirmDialog callback) {
        this.host = host;
        this.accountRestriction = accountRestriction;
        this.callback = callback;
    }

    @Override
    public void onClickConfirmDialogListener(boolean clickYes) {
        if (clickYes) {
            host.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else if (!accountRestriction.isEnable()) {
            SendMoneyDialog.requestSendPreviewFor(host);
        }
        callback.hideFromActivity((BaseActivityWithApplication) host.getActivity());
    }
}
