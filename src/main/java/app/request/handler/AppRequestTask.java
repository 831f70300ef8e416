/*
 * Wraps an app request and its extras as a TaskExecutor task whose call hands them to the check-in
 * usage handling of the AppRequestHandler singleton.
 */
package app.request.handler;

import android.os.Bundle;

import app.request.TaskExecutor;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;

import java.util.List;

public class AppRequestTask implements TaskExecutor.TaskCallback<List<String>> {
    private final ChatService service;
    private final AppRequest request;
    private final Bundle extras;

    public AppRequestTask(ChatService service, AppRequest request, Bundle extras) {
        this.service = service;
        this.request = request;
        this.extras = extras;
    }

    @Override
    public AppRequest.REQUEST_TYPE_CODE getRequestId() {
        // The request's type code serves as this task's identifier for the executor.
        return request.requestType;
    }

    @Override
    public List<String> call() throws Exception {
        // The handler comes from the application-wide instance rather than the service. The task
        // produces no string list, so call returns null.
        AppRequestHandler.getInstance(ZippieApplication.instance).handleCheckinUsage(request, extras);
        return null;
    }
    @Override
    public void onSuccess(List<String> result) {

    }
    @Override
    public void onError(Exception exception) {

    }
}
