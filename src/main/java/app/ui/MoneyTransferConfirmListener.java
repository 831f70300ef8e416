/*
 * Handles the answer to a confirm dialog raised for a money-transfer send confirmation on a
 * VerificationFragment. The dialog is hidden on either answer. On confirm with a network, a
 * non-empty PLAID_TOKEN extra field sends the user to the bank-account screen with that token.
 * Without one, the sending-method details are requested and the request is stored in the
 * fragment's request map under its id.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.ConfirmDialog;

import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.MoneyTransferExtraFieldObject;
import com.valretia.zippie.entities.MoneyTransferSendConfirmResponse;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

public class MoneyTransferConfirmListener implements ConfirmDialog.ConfirmListener {
    public final VerificationFragment fragment;
    public final ConfirmDialog confirmDialog;
    public final MoneyTransferSendConfirmResponse sendConfirmResponse;

    public MoneyTransferConfirmListener(VerificationFragment fragment, ConfirmDialog confirmDialog, MoneyTransferSendConfirmResponse sendConfirmResponse) {
        this.fragment = fragment;
        this.confirmDialog = confirmDialog;
        this.sendConfirmResponse = sendConfirmResponse;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isConfirm) {
        if (isConfirm) {
            this.confirmDialog.hideFromActivity(this.fragment.mBaseActivity);
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                // Starts empty, so a missing list, no matching field and an empty value all lead
                // to the details request below.
                String plaidApiToken = "";
                if ((this.sendConfirmResponse.getExtraFields() != null) && (this.sendConfirmResponse.getExtraFields().size() > 0)) {
                    for (MoneyTransferExtraFieldObject extraField : this.sendConfirmResponse.getExtraFields()) {
                        // Names are matched ignoring case, and the first match wins.
                        if ("PLAID_TOKEN".equalsIgnoreCase(extraField.getName())) {
                            plaidApiToken = extraField.getValue();
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(plaidApiToken)) {
                    // The sending-method summary id is turned into a string with + "", and true is
                    // passed on to the bank-account fragment.
                    VerificationFragment.getMoneyTransferActivity(this.fragment).startMoneyTransferBankAccountFragment(plaidApiToken, VerificationFragment.getMoneyTransferActivity(this.fragment).getMoneyTransferObject().getMoneyTransferUniTellerSendingMethodSummary().getId() + "", true);
                } else {
                    this.fragment.showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().getSendingMethodDetail(SaveData.getInstance().getAccountId(), VerificationFragment.getMoneyTransferActivity(this.fragment).getMoneyTransferObject().getMoneyTransferUniTellerSendingMethodSummary().getSendingMethodName(), VerificationFragment.getMoneyTransferActivity(this.fragment).getMoneyTransferObject().getMoneyTransferUniTellerSendingMethodSummary().getId() + "");
                    if (request != null) {
                        // Only a non-null request is stored, keyed by its request id so the
                        // response can be matched to it.
                        VerificationFragment.getRequestHashMap(this.fragment).put(request.id, request);
                    }
                }
            } else {
                Utils.showNoConnectionWarning(this.fragment.mBaseActivity);
            }
        } else {
            this.confirmDialog.hideFromActivity(this.fragment.mBaseActivity);
        }
    }
}
