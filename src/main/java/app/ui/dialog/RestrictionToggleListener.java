/*
 * Handles the answer to a confirm dialog shown from SendMoneyDialog about the transfer
 * restriction. Yes flips the enable flag of each stored restriction of the VODI_TRANSFER type. It
 * then sends the whole list to the server when a network is available and continues with the
 * passcode check and send. No goes to the send preview. The confirm dialog is hidden in every
 * case.
 */
package app.ui.dialog;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import app.api.SdkRegistry;

import java.util.List;

public class RestrictionToggleListener implements ConfirmDialog.ConfirmListener {
    public final SendMoneyDialog host;
    public final ConfirmDialog callback;

    public RestrictionToggleListener(SendMoneyDialog host, ConfirmDialog callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onClickConfirmDialogListener(boolean clickYes) {
        if (clickYes) {
            // With a null or empty stored list, yes does nothing except hide the dialog.
            if (SaveData.getInstance().getAccountRestriction() != null && SaveData.getInstance().getAccountRestriction().size() > 0) {
                List<AccountRestrictionObject> accountRestrictionObjects = SaveData.getInstance().getAccountRestriction();
                for (AccountRestrictionObject accountRestrictionObject : accountRestrictionObjects) {
                    if (accountRestrictionObject.getRestrictionType() == RestrictionType.VODI_TRANSFER.getRestrictionType()) {
                        // The flag flips even when offline, and only the update request depends on
                        // the network.
                        accountRestrictionObject.setEnable(!accountRestrictionObject.isEnable());
                        MoneyTransferAccountRestrictionResponse response = new MoneyTransferAccountRestrictionResponse();
                        response.setListMoneyTransferAccountRestrictionObject(accountRestrictionObjects);
                        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                            AppRequest request = SdkRegistry.getInstance().getChat().updateAccountRestriction(response);
                            if (request != null) {
                                // Requests are tracked in the host's map by id, and a null request
                                // is skipped.
                                host.requests.put(request.id, request);
                            }
                        }
                    }
                }
                // Called once after the loop, whether or not any restriction matched.
                SendMoneyDialog.checkPasscodeAndSendFor(host, true);
            }
        } else {
            SendMoneyDialog.requestSendPreviewFor(host);
        }
        callback.hideFromActivity((BaseActivityWithApplication) host.getActivity());
    }
}
