package app.ui;

import app.api.SdkRegistry;

import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.enums.MoneyTransferMethodAccVerifySource;
import com.valretia.zippie.enums.MoneyTransferPaymentMethod;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

/**
 * Handles a tap on the sending method. It either opens validation step 2 directly or asks the
 * server for the sending method info.
 */
public class SendingMethodClickListener implements View.OnClickListener {
    public final AddBankAccountFragment2 sendingMethodFragment;

    public SendingMethodClickListener(AddBankAccountFragment2 fragment) {
        this.sendingMethodFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only bank accounts branch on the verification source. Any other method always requests
        // the info.
        if (MoneyTransferPaymentMethod.BANK_ACCOUNT.matches(AddBankAccountFragment2.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getSendingMethodName())){
            if (MoneyTransferMethodAccVerifySource.AUTO == MoneyTransferMethodAccVerifySource.fromValue(AddBankAccountFragment2.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getAccVerifySource())) {
                // The network check comes before the loading dialog, so no spinner is left showing
                // when offline.
                if (!Utils.isNetworkAvailable(SendingMethodClickListener.this.sendingMethodFragment.mBaseActivity)) {
                    Utils.showNoConnectionWarning(SendingMethodClickListener.this.sendingMethodFragment.mBaseActivity);
                    return;
                }
                SendingMethodClickListener.this.sendingMethodFragment.showLoadingDialog();
                // The id is turned into a string by concatenating it with an empty string.
                AppRequest request = SdkRegistry.getInstance().getChat().getSendingMethodDetail(SaveData.getInstance().getAccountId(), AddBankAccountFragment2.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getSendingMethodName(), AddBankAccountFragment2.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getId() + "");
                // A null request means nothing was sent, so nothing is stored. A sent request is
                // stored under its id.
                if (request != null) {
                    AddBankAccountFragment2.getRequestMap(SendingMethodClickListener.this.sendingMethodFragment).put(request.id, request);
                }
            } else {
                // A manually verified account whose status reads "Not Verified" (case ignored)
                // skips the server call. An empty status, or any other status, falls through to
                // the request.
                if (!TextUtils.isEmpty(AddBankAccountFragment2.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getStatus()) && AddBankAccountFragment2.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getStatus().equalsIgnoreCase("Not Verified")) {
                    AddBankAccountFragment2.getTransferActivity(SendingMethodClickListener.this.sendingMethodFragment).startMoneyTransferValidateBankAccountStep2Fragment();
                } else {
                    if (!Utils.isNetworkAvailable(SendingMethodClickListener.this.sendingMethodFragment.mBaseActivity)) {
                        Utils.showNoConnectionWarning(SendingMethodClickListener.this.sendingMethodFragment.mBaseActivity);
                        return;
                    }
                    SendingMethodClickListener.this.sendingMethodFragment.showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().getSendingMethodDetail(SaveData.getInstance().getAccountId(), AddBankAccountFragment2.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getSendingMethodName(), AddBankAccountFragment2.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getId() + "");
                    if (request != null) {
                        // Each branch stores its request in the map returned by its own accessor.
                        AddBankAccountFragment2.getPendingRequests(SendingMethodClickListener.this.sendingMethodFragment).put(request.id, request);
                    }
                }
            }
        } else {
            if (!Utils.isNetworkAvailable(SendingMethodClickListener.this.sendingMethodFragment.mBaseActivity)) {
                Utils.showNoConnectionWarning(SendingMethodClickListener.this.sendingMethodFragment.mBaseActivity);
                return;
            }
            SendingMethodClickListener.this.sendingMethodFragment.showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getChat().getSendingMethodDetail(SaveData.getInstance().getAccountId(), AddBankAccountFragment2.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getSendingMethodName(), AddBankAccountFragment2.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getId() + "");
            if (request != null) {
                AddBankAccountFragment2.getRequestMapCopy(SendingMethodClickListener.this.sendingMethodFragment).put(request.id, request);
            }
        }
    }
}
