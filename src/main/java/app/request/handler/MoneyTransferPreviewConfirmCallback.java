/*
 * Finishes a money-transfer confirmation that follows a preview once device profiling returns. On
 * an OK status it signs the stored items, adds a FINGERPRINT extra field with the profiling
 * session id and result to the confirm request, and sends it as JSON through the web service. The
 * saved preview and the confirm response go back together as a two-element list. Any exception
 * from the call goes to parent.handleError. A non-OK status or a null result fails the request
 * with an error message. Profiling is reset only after a successful call.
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
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewResponse;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.google.gson.Gson;
import com.threatmetrix.TrustDefender.THMStatusCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedString;

public class MoneyTransferPreviewConfirmCallback implements ResultListener {
    public final ApiRequestHandler parent;
    public final List items;
    public final MoneyTransferSendConfirmRequest request;
    public final String userId;
    /**
     * The earlier preview response. It is returned alongside the confirm response so the caller
     * can show both.
     */
    public final MoneyTransferSendMoneyPreviewResponse preview;
    public final Bundle bundle;
    public final AppRequest appRequest;

    public MoneyTransferPreviewConfirmCallback(ApiRequestHandler parent, List items, MoneyTransferSendConfirmRequest request, String userId, MoneyTransferSendMoneyPreviewResponse preview, Bundle bundle, AppRequest appRequest) {
        this.parent = parent;
        this.items = items;
        this.request = request;
        this.userId = userId;
        this.preview = preview;
        this.bundle = bundle;
        this.appRequest = appRequest;
    }

    @Override
    public void onResult(ProfilingOutcome.Result result) {
        // A null profiling result fails the request with a generic message.
        if (result != null) {
            THMStatusCode status = result.getStatus();
            if (status == THMStatusCode.THM_OK) {
                IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signedRequest = new SignedRequest();
                // Must run before the call, since the signing values passed below are read from
                // this object.
                signedRequest.signAndStore(items, true);
                // Refers to the same request held in the field, so setting the extra fields
                // changes it in place.
                MoneyTransferSendConfirmRequest walletRequest = request;
                // Holds only the fingerprint field, so it replaces any extra fields set earlier.
                List<MoneyTransferExtraFieldObject> fields = new ArrayList<>();

                MoneyTransferExtraFieldObject field = new MoneyTransferExtraFieldObject();
                field.setName("FINGERPRINT");
                JSONObject fpObject = new JSONObject();
                try {
                    fpObject.accumulate("SessionId", result.getSessionId());
                    fpObject.accumulate("Profiling_Result", status.toString() + " "+result.getStatus().getDesc());
                } catch (JSONException e) {
                    // A JSON failure is only printed, and the partly built object is still sent.
                    e.printStackTrace();
                }
                field.setValue(fpObject.toString());
                fields.add(field);
                walletRequest.setExtraFields(fields);
                // Serialized after the extra fields are set, so the fingerprint is in the body.
                String strBody = new Gson().toJson(walletRequest);
                MoneyTransferSendConfirmResponse dataResult;
                try {
                    dataResult = webService.sendMoneyConfirmMoneyTransfer(userId, signedRequest.getAppKey(),
                            signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), new TypedString(strBody));
                } catch (Exception e) {
                    // Every exception from the call, not only network errors, is reported through
                    // the parent. The return skips the reset.
                    parent.handleError(appRequest, bundle, e);
                    return;
                }
                // With a null response, "dataapiresult" is left out and the request still
                // finishes.
                if (dataResult != null) {
                    // Order matters to the reader of the result: index 0 is the preview and index
                    // 1 is the confirm response.
                    List dataResultList = new ArrayList();
                    dataResultList.add(preview);
                    dataResultList.add(dataResult);
                    bundle.putParcelableArrayList("dataapiresult", (ArrayList) dataResultList);
                }
                parent.sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
                // Reset after sending, so the next transfer must profile again.
                ProfilingManager.getInstance().reset();

            } else {
                // The status description becomes the error text shown to the caller.
                bundle.putString("key_message_error", result.getStatus().getDesc());
                parent.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
            }
        } else {
            // A null cause asks ErrorMessageUtils for its message for a missing cause, since no
            // profiling status exists.
            bundle.putString("key_message_error", ErrorMessageUtils.getMessage(parent.application.getApplicationContext(),null));
            parent.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
        }
    }
}
