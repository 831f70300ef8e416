/*
 * Finishes a money-transfer confirmation once device profiling returns. On an OK status it signs
 * the stored items, adds a FINGERPRINT extra field holding the profiling session id and result to
 * the confirm request, and sends it as a JSON body through the web service. The answer is returned
 * to the caller through the parent handler's sendResult. A non-OK status or a null result fails
 * the request with an error message. A network error is passed to parent.handleError. Profiling
 * state is reset only after the service call returns normally.
 */
package app.request.handler;

import android.os.Bundle;

import app.file.upload.ServiceFactory;
import app.parcel.SignedRequest;
import app.profiling.ProfilingManager;
import app.profiling.ProfilingOutcome;
import app.profiling.ResultListener;
import app.util.ErrorMessageUtils;

import com.valretia.zippie.entities.MoneyTransferExtraFieldObject;
import com.valretia.zippie.entities.MoneyTransferSendConfirmRequest;
import com.valretia.zippie.entities.MoneyTransferSendConfirmResponse;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.google.gson.Gson;
import com.threatmetrix.TrustDefender.THMStatusCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

public class MoneyTransferConfirmCallback implements ResultListener {
    public final ApiRequestHandler parent;
    public final List items;
    public final MoneyTransferSendConfirmRequest request;
    public final String userId;
    public final Bundle bundle;
    public final AppRequest appRequest;

    public MoneyTransferConfirmCallback(ApiRequestHandler parent, List items, MoneyTransferSendConfirmRequest request, String userId, Bundle bundle, AppRequest appRequest) {
        this.parent = parent;
        this.items = items;
        this.request = request;
        this.userId = userId;
        this.bundle = bundle;
        this.appRequest = appRequest;
    }

    @Override
    public void onResult(ProfilingOutcome.Result result) {
        // A null result means profiling gave nothing back, so a generic error message is returned.
        if (result != null) {
            THMStatusCode status = result.getStatus();
            if (status == THMStatusCode.THM_OK) {
                IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signedRequest = new SignedRequest();
                // Signing must come before the call, because the app key, params, token and
                // timestamp passed below are read back from this SignedRequest.
                signedRequest.signAndStore(items, true);
                // This is the same object held in the field, not a copy, so setting the extra
                // fields below changes the stored request too.
                MoneyTransferSendConfirmRequest walletRequest = request;
                // The list holds only the fingerprint field, so any extra fields already on the
                // request are replaced.
                List<MoneyTransferExtraFieldObject> fields = new ArrayList<>();

                MoneyTransferExtraFieldObject field = new MoneyTransferExtraFieldObject();
                field.setName("FINGERPRINT");
                JSONObject fpObject = new JSONObject();
                try {
                    fpObject.accumulate("SessionId", result.getSessionId());
                    // Combines the status name with its description, separated by a space.
                    fpObject.accumulate("Profiling_Result", status.toString() + " "+result.getStatus().getDesc());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                field.setValue(fpObject.toString());
                fields.add(field);
                walletRequest.setExtraFields(fields);
                // Gson serializes the request after the extra fields are set, so the fingerprint
                // is part of the body.
                String strBody = new Gson().toJson(walletRequest);
                MoneyTransferSendConfirmResponse dataResult;
                try {
                    dataResult = webService.sendMoneyConfirmMoneyTransfer(userId, signedRequest.getAppKey(),
                            signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), new TypedString(strBody));
                } catch (RetrofitError e) {
                    // A RetrofitError is handed to the parent for error reporting, and the early
                    // return skips the profiling reset.
                    parent.handleError(appRequest, bundle, e);
                    return;
                }
                // A null response still finishes the request, just without "dataapiresult" in the
                // bundle.
                if (dataResult != null) {
                    bundle.putParcelable("dataapiresult", dataResult);
                }
                parent.sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
                // Profiling is reset after the result is sent, so the next transfer needs a fresh
                // profiling run.
                ProfilingManager.getInstance().reset();

            } else {
                // A non-OK status passes its own description back as the error text.
                bundle.putString("key_message_error", result.getStatus().getDesc());
                parent.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
            }
        } else {
            // Passing null asks ErrorMessageUtils for its message for a missing cause, shown to
            // the user in place of a status description.
            bundle.putString("key_message_error", ErrorMessageUtils.getMessage(parent.application.getApplicationContext(),null));
            parent.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
        }
    }
}
