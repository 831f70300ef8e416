/*
 * Runs when the user answers the confirm dialog about updating a sending method, using the confirm
 * response it was built with. It closes the dialog and then, only if a network is available, takes
 * one of two paths. If the response carries a PLAID_TOKEN extra field with a value, it opens the
 * bank account screen with that token and the current sending method id. Otherwise it shows a
 * loading dialog, requests the sending method details, and records the request in the fragment's
 * request map.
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

public class SendingMethodUpdateConfirmListener implements ConfirmDialog.ConfirmListener {
    public final MoneyTransferReviewBeforeSubmitFragment fragment;
    public final ConfirmDialog dialog;
    public final MoneyTransferSendConfirmResponse response;

    public SendingMethodUpdateConfirmListener(MoneyTransferReviewBeforeSubmitFragment fragment, ConfirmDialog dialog, MoneyTransferSendConfirmResponse response) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.response = response;
    }

    @Override
    public void onClickConfirmDialogListener(boolean result) {
        // The dialog is hidden on both answers, before any network check, so it never stays open.
        if (result) {
            dialog.hideFromActivity(fragment.mBaseActivity);
            // When offline, nothing is requested and only the no-connection warning appears.
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                String plaidToken = "";
                // The name match ignores case and the first matching field wins; with no extra
                // fields the token stays empty.
                if(response.getExtraFields() != null && response.getExtraFields().size()>0) {
                    for (MoneyTransferExtraFieldObject field:
                            response.getExtraFields()) {
                        if ("PLAID_TOKEN".equalsIgnoreCase(field.getName())){
                            plaidToken = field.getValue();
                            break;
                        }
                    }
                }


                // A matching field whose value is null or empty also counts as no token, so
                // control falls through to the detail request.
                if (!TextUtils.isEmpty(plaidToken)){
                    // The numeric sending method id is turned into a string by appending it to an
                    // empty string.
                    MoneyTransferReviewBeforeSubmitFragment.getMoneyTransferActivity(fragment).startMoneyTransferBankAccountFragment(plaidToken, MoneyTransferReviewBeforeSubmitFragment.getMoneyTransferActivity(fragment).getMoneyTransferObject().getMoneyTransferUniTellerSendingMethodSummary().getId()+"", true);
                }
                else {
                    fragment.showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().getSendingMethodDetail(
                            SaveData.getInstance().getAccountId(),
                            MoneyTransferReviewBeforeSubmitFragment.getMoneyTransferActivity(fragment).getMoneyTransferObject().getMoneyTransferUniTellerSendingMethodSummary().getSendingMethodName(),
                            MoneyTransferReviewBeforeSubmitFragment.getMoneyTransferActivity(fragment).getMoneyTransferObject().getMoneyTransferUniTellerSendingMethodSummary().getId()+"");
                    // A null request is not stored; the loading dialog shown above is still left
                    // up.
                    if (request != null) {
                        // The map is keyed by the request's own id, so a second request with the
                        // same id replaces the first.
                        MoneyTransferReviewBeforeSubmitFragment.getRequestHashMap(fragment).put(request.id, request);
                    }
                }

            } else {
                Utils.showNoConnectionWarning(fragment.mBaseActivity);
            }
        } else {
            dialog.hideFromActivity(fragment.mBaseActivity);
        }
    }
}
