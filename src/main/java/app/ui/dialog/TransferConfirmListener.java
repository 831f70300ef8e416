/*
 * Handles the answer from a ConfirmDialog shown over SendMoneyDialog before a transfer. Either
 * answer hides the confirm dialog. On yes, with a network connection, it looks for a PLAID_TOKEN
 * extra field in the fragment's sendConfirmResponse. With a token it stores it on the sending
 * method and starts the send-confirm activity with the fragment's transfer data. Without one it
 * shows a non-cancellable loading dialog and requests the sending method detail, recording the
 * request in the fragment's requests map under its id. Without a network connection it shows the
 * no-connection warning instead.
 */
package app.ui.dialog;

import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.MoneyTransferExtraFieldObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import app.api.SdkRegistry;

public class TransferConfirmListener implements ConfirmDialog.ConfirmListener {
    public final SendMoneyDialog fragment;
    public final ConfirmDialog dialog;
    
    public TransferConfirmListener(SendMoneyDialog dialog, ConfirmDialog d) {
        this.fragment = dialog;
        this.dialog = d;
    }
    
    @Override
    public void onClickConfirmDialogListener(boolean option) {
        if (option) {
            // The confirm dialog is hidden before the network check, so it closes in every yes
            // case.
            dialog.hideFromActivity((BaseActivityWithApplication) fragment.getActivity());
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                String publicToken = "";
                
                // Null or empty extra fields leave the token empty, which leads to the detail
                // request below.
                if (fragment.sendConfirmResponse.getExtraFields() != null &&
                        fragment.sendConfirmResponse.getExtraFields().size() > 0) {
                    for (MoneyTransferExtraFieldObject extraFieldObject : fragment.sendConfirmResponse.getExtraFields()) {
                        // The name match ignores case, and the first matching field wins.
                        if ("PLAID_TOKEN".equalsIgnoreCase(extraFieldObject.getName())) {
                            publicToken = extraFieldObject.getValue();
                            break;
                        }
                    }
                }
                
                // A null or empty value counts as no token.
                if (!TextUtils.isEmpty(publicToken)) {
                    fragment.sendingMethod.setPublicToken(publicToken);
                    SendMoneyDialog.startSendConfirmActivity(fragment,
                            fragment.contact, fragment.country,
                            fragment.beneficiary, fragment.userProfile,
                            fragment.userId, true, fragment.productOutSideType,
                            SendMoneyDialog.getAmount(fragment), fragment.sendMoneyPreview,
                            fragment.sendConfirmResponse, false,
                            fragment.sendingMethod);
                } else {
                    ((BaseActivityWithApplication) fragment.getActivity()).showLoadingDialogNotCancel();
                    // The sending method id is turned into a string by concatenation.
                    final AppRequest request = SdkRegistry.getInstance().getChat()
                            .getSendingMethodDetail(SaveData.getInstance().getAccountId(),
                                    fragment.sendingMethod.getSendingMethodName(),
                                    fragment.sendingMethod.getId() + "");
                    // Only a non-null request is recorded in the map.
                    if (request != null) fragment.requests.put(request.id, request);
                }
            } else {
                Utils.showNoConnectionWarning((BaseActivityWithApplication) fragment.getActivity());
            }
        } else {
            dialog.hideFromActivity((BaseActivityWithApplication) fragment.getActivity());
        }
    }
}
