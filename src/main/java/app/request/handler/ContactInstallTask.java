/*
 * Runs a background task that builds a notification request for receiving a contact install. It
 * passes that request, with a new empty bundle, to the push notification handler's invite-contacts
 * path. call() returns null, and onSuccess and onError do nothing, so the executor gets no data
 * back.
 */
package app.request.handler;

import android.os.Bundle;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;

import java.util.List;

import app.request.TaskExecutor;

public class ContactInstallTask implements TaskExecutor.TaskCallback<List<String>> {
    public final ChatService handler;

    public ContactInstallTask(ChatService handler) {
        this.handler = handler;
    }

    @Override
    public List<String> call() throws Exception {
        // The request carries only the content and request type codes and no payload.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_NOTIFICATION, AppRequest.REQUEST_TYPE_CODE.REQ_RECEIVE_CONTACT_INSTALL);
        Bundle bundle = new Bundle();
        // An exception thrown here is not caught, so it leaves call(), which declares throws
        // Exception.
        PushNotificationHandler.getInstance(ZippieApplication.instance).handleInviteContacts(request, bundle);
        return null;
    }

    @Override
    public void onSuccess(List<String> list) {

    }

    @Override
    public Object getRequestId() {
        return null;
    }

    @Override
    public void onError(Exception e) {

    }
}
