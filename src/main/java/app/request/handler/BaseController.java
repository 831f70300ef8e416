/*
 * Delivers the outcome of an AppRequest to its receiver: each result is a Bundle stamped with a
 * status under "status" and sent with the request id. The error helpers put a user-facing text
 * under "key_message_error" and then go through sendResult with STATUS_FAILED, so every outgoing
 * path shares its null checks.
 */
package app.request.handler;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;

import app.parcel.ErrorMessage;
import app.util.ErrorMapper;
import app.util.ErrorMessageUtils;

import io.miltec.vodi.R;

import retrofit.RetrofitError;

/**
 * Base class that sends request results back to the caller
 */
public class BaseController {

    /**
     * Application instance
     */
    public ZippieApplication application;

    public BaseController(ZippieApplication application) {
        this.application = application;
    }

    /**
     * Does nothing when the request, its receiver or the bundle is null, so the caller gets no
     * reply in those cases; an existing "status" entry in the bundle is overwritten.
     */
    public final void sendResult(AppRequest.REQUEST_STATUS status, AppRequest request, Bundle results) {
        if (request != null && request.receiver != null && results != null) {
            results.putSerializable("status", status);
            request.receiver.send(request.id, results);
        }
    }

    public void sendNoConnectionError(AppRequest request, Bundle results) {
        if (request != null && results != null) {
            results.putString("key_message_error", application.getApplicationContext().getString(R.string.common_no_connection_error_str));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, results);
        }
    }

    public void sendGenericError(AppRequest request, Bundle results) {
        if (request != null && results != null) {
            results.putString("key_message_error", ErrorMessageUtils.getMessage(application.getApplicationContext(), null));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, results);
        }
    }

    /**
     * Retrofit errors are mapped and sent as failed, keeping any message already in the bundle
     * when the mapping gives none; any other exception type, or one thrown while mapping or
     * sending, ends in the generic error.
     */
    public void handleError(AppRequest request, Bundle bundle, Exception exception) {
        if (request != null && bundle != null) {
            try {
                if (exception instanceof RetrofitError) {
                    RetrofitError error = (RetrofitError) exception;
                    ErrorMessage errorMessage = ErrorMapper.getInstance().toErrorResult(error);
                    if (errorMessage != null) {
                        if (!TextUtils.isEmpty(errorMessage.getMessage())) {
                            bundle.putString("key_message_error", errorMessage.getMessage());
                        }
                    }
                    sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
                } else {
                    sendGenericError(request, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendGenericError(request, bundle);
            }
        }
    }
}
