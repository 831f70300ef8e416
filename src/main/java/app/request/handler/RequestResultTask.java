/*
 * Task callback whose call runs ChatService.processRequest with the stored service, request and
 * extras and returns null. Its success and error callbacks do nothing, so the outcome is not
 * reported from here.
 */
package app.request.handler;

import android.os.Bundle;

import app.request.TaskExecutor;

import com.valretia.zippie.sdk.AppRequest;

import java.util.List;

public class RequestResultTask implements TaskExecutor.TaskCallback<List<String>> {
    public final ChatService host;
    public final AppRequest request;
    public final Bundle extras;

    public RequestResultTask(ChatService service, AppRequest req, Bundle extras) {
        host = service;
        request = req;
        this.extras = extras;
    }

    @Override
    public List<String> call() throws Exception {
        // processRequest is static and receives the service as an explicit argument.
        ChatService.processRequest(host, request, extras);
        return null;
    }

    @Override
    public void onSuccess(List<String> s) {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public Object getRequestId() {
        return null;
    }
}
