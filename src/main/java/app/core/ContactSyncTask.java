/*
 * A TaskExecutor job, queued by ContactObserver after a throttled contact change, that has
 * ContactController handle the native contact change; it returns null and ignores its callbacks.
 */
package app.core;

import app.request.TaskExecutor;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.controllers.ContactController;

import java.util.List;

public class ContactSyncTask implements TaskExecutor.TaskCallback<List<String>> {

    public final ContactObserver observer;

    public ContactSyncTask(ContactObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSuccess(List<String> data) {

    }

    @Override
    public List<String> call() {
        ContactController.getInstance(ZippieApplication.instance).handleContactChangeFromNativeChange(false);
        return null;
    }

    @Override
    public AppRequest.REQUEST_TYPE_CODE getRequestId() {
        return null;
    }

    @Override
    public void onError(Exception e) {

    }
}
