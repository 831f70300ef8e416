/*
 * Decides what a click on the sending-method detail screen does, based on the fragment's current
 * sending method. A bank account whose verify source is AUTO, or any method that is not a bank
 * account, leads to a sending-method detail request. A bank account with another source opens
 * validation step 2 when its status is "Not Verified", and otherwise also requests details. Each
 * request path checks the network first, shows the loading dialog, and asks with the saved account
 * id, the method name and the method id as a string. It then stores a non-null request under its
 * id in a map taken from the fragment.
 */
package app.ui;

import app.api.SdkRegistry;

import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.enums.MoneyTransferMethodAccVerifySource;
import com.valretia.zippie.enums.MoneyTransferPaymentMethod;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

public class SendingMethodClickListener implements View.OnClickListener {
    public final SendingMethodDetailFragment sendingMethodFragment;

    public SendingMethodClickListener(SendingMethodDetailFragment fragment) {
        this.sendingMethodFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // BANK_ACCOUNT.matches is applied to the method name; a name that does not match goes to
        // the last branch.
        if (MoneyTransferPaymentMethod.BANK_ACCOUNT.matches(SendingMethodDetailFragment.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getSendingMethodName())){
            // fromValue turns the stored verify source into the enum, and only AUTO takes this
            // branch.
            if (MoneyTransferMethodAccVerifySource.AUTO == MoneyTransferMethodAccVerifySource.fromValue(SendingMethodDetailFragment.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getAccVerifySource())) {
                // Offline, the click ends with a warning and no loading dialog is shown.
                if (!Utils.isNetworkAvailable(SendingMethodClickListener.this.sendingMethodFragment.mBaseActivity)) {
                    Utils.showNoConnectionWarning(SendingMethodClickListener.this.sendingMethodFragment.mBaseActivity);
                    return;
                }
                SendingMethodClickListener.this.sendingMethodFragment.showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().getSendingMethodDetail(SaveData.getInstance().getAccountId(), SendingMethodDetailFragment.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getSendingMethodName(), SendingMethodDetailFragment.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getId() + "");
                if (request != null) {
                    SendingMethodDetailFragment.getRequestMap(SendingMethodClickListener.this.sendingMethodFragment).put(request.id, request);
                }
            } else {
                // The status test ignores case, and an empty or null status skips it. This step
                // runs without a network check, since it only opens another fragment.
                if (!TextUtils.isEmpty(SendingMethodDetailFragment.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getStatus()) && SendingMethodDetailFragment.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getStatus().equalsIgnoreCase("Not Verified")) {
                    SendingMethodDetailFragment.getTransferActivity(SendingMethodClickListener.this.sendingMethodFragment).startMoneyTransferValidateBankAccountStep2Fragment();
                } else {
                    if (!Utils.isNetworkAvailable(SendingMethodClickListener.this.sendingMethodFragment.mBaseActivity)) {
                        Utils.showNoConnectionWarning(SendingMethodClickListener.this.sendingMethodFragment.mBaseActivity);
                        return;
                    }
                    SendingMethodClickListener.this.sendingMethodFragment.showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().getSendingMethodDetail(SaveData.getInstance().getAccountId(), SendingMethodDetailFragment.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getSendingMethodName(), SendingMethodDetailFragment.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getId() + "");
                    if (request != null) {
                        // This branch stores the request through getPendingRequests, while the
                        // AUTO branch uses getRequestMap.
                        SendingMethodDetailFragment.getPendingRequests(SendingMethodClickListener.this.sendingMethodFragment).put(request.id, request);
                    }
                }
            }
        } else {
            if (!Utils.isNetworkAvailable(SendingMethodClickListener.this.sendingMethodFragment.mBaseActivity)) {
                Utils.showNoConnectionWarning(SendingMethodClickListener.this.sendingMethodFragment.mBaseActivity);
                return;
            }
            SendingMethodClickListener.this.sendingMethodFragment.showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getChat().getSendingMethodDetail(SaveData.getInstance().getAccountId(), SendingMethodDetailFragment.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getSendingMethodName(), SendingMethodDetailFragment.getSendingMethod(SendingMethodClickListener.this.sendingMethodFragment).getSendingMethodDetails().getId() + "");
            if (request != null) {
                // Methods that are not bank accounts store the request through getRequestMapCopy.
                SendingMethodDetailFragment.getRequestMapCopy(SendingMethodClickListener.this.sendingMethodFragment).put(request.id, request);
            }
        }
    }
}
