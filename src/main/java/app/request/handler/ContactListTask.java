package app.request.handler;

import app.request.TaskExecutor;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.controllers.ContactController;

import java.util.List;

/**
 * Background task that runs contact sign-up handling for a list of contacts. It attaches a
 * ContactNotificationCallback that reads contacts and groupId back from this task.
 */
public class ContactListTask implements TaskExecutor.TaskCallback<List<String>> {
    public final List contacts;
    public final String groupId;
    public final PushNotificationHandler parent;

    public ContactListTask(PushNotificationHandler parent, List contacts, String groupId) {
        this.parent = parent;
        this.contacts = contacts;
        this.groupId = groupId;
    }

    @Override
    public List<String> call() throws Exception {
        // The callback keeps a reference to this task, so contacts and groupId must stay as they
        // are until it fires.
        ContactController
                .getInstance(ZippieApplication.instance)
                .handleContactSignUp(contacts,
                        new ContactNotificationCallback(this));
        // The result goes out through the callback's notification, not through this return value.
        return null;
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onSuccess(List<String> result) {

    }

    @Override
    public AppRequest.REQUEST_TYPE_CODE getRequestId() {
        return null;
    }
}
