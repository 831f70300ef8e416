/*
 * A TaskExecutor job that runs a full contact sync through ContactController with a
 * contact-content, contact-sync AppRequest; its success and error callbacks do nothing.
 */
package app.core;

import app.request.TaskExecutor;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.controllers.ContactController;

import java.util.List;

public class ContactRequestTask implements TaskExecutor.TaskCallback<List<String>> {

    public final ContactObserver observer;

    public ContactRequestTask(ContactObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSuccess(List<String> data) {

    }

    @Override
    public List<String> call() {
        ContactController.getInstance(ZippieApplication.instance).syncContacts(
                new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_CONTACT, AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC));
        // Always returns null, so onSuccess receives no data from this task.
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
