/*
 * Receives the result of the premium call token request and turns it into view updates for the DID
 * call screen. Both the success and failure paths first hide the loading dialog. On success the
 * returned DID is shown and sent to the SDK settings, and on failure a low balance leads to the
 * recharge dialog while every other reason is shown as an alert.
 */
package app.calling.ui.did;

import app.api.SdkRegistry;

import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.calling.util.TaskGetTokenPremiumCall;
import com.valretia.zippie.entities.ZippiOutTokenObject;
import com.valretia.zippie.utils.log.ZippiLog;

public class PremiumCallCallback implements TaskGetTokenPremiumCall.TokenCallback {
    public final DidCallPresenter presenter;

    public PremiumCallCallback(DidCallPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPremiumCallInfo(String token, PremiumCallInfo premiumCallInfo) {
        // Only logs the call info and makes no change to the view.
        ZippiLog.d("DidCallPresenter-->onDetectWithPremiumCall = " + premiumCallInfo.toString());
    }

    @Override
    public void onTokenReady(String token, ZippiOutTokenObject zippieAccountObject) {
        ZippiLog.d("DidCallPresenter-->onTaskSuccess");
        DidCallPresenter.getView(presenter).hideLoading();
        DidCallPresenter.getView(presenter).showMessage(zippieAccountObject.getDid());
        // Sends both the DID and its name from the token result to the SDK settings, after the DID
        // has been shown to the user.
        SdkRegistry.getInstance().getSettings().requestUpdateDid(zippieAccountObject.getDid(), zippieAccountObject.getDidName());
    }

    @Override
    public void onFailed(String token, TaskGetTokenPremiumCall.FailedReason failedReason) {
        ZippiLog.d("DidCallPresenter-->onTaskFailed = " + failedReason.toString());
        DidCallPresenter.getView(presenter).hideLoading();
        // Only a BalanceInvalid failure offers recharge, and every other reason is shown by its
        // enum name in an alert.
        if (failedReason == TaskGetTokenPremiumCall.FailedReason.BalanceInvalid) {
            DidCallPresenter.getView(presenter).showRechargeDialog();
        } else {
            DidCallPresenter.getView(presenter).showAlert(failedReason.name());
        }
    }
}
