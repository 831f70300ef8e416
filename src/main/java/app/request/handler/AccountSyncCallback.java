package app.request.handler;

import app.request.TaskExecutor;
import com.valretia.zippie.sdk.AppRequest;

import java.util.List;

/**
 * Submitted by PushNotificationHandler after a push token update. Every hook does nothing, and call()
 * and getRequestId() both return null.
 */
public class AccountSyncCallback implements TaskExecutor.TaskCallback<List<String>> {

    public final PushNotificationHandler owner;

    public AccountSyncCallback(PushNotificationHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<String> result) {

    }


    @Override
    public AppRequest.REQUEST_TYPE_CODE getRequestId() {
        return null;
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public List<String> call() throws Exception {
        return null;
    }

}
