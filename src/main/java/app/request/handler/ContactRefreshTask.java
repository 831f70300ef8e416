/*
 * Fetches account data for one RCS user id, stores each returned account as an unknown account in
 * ContactDataStore, then posts EVENT_ID_4 with the chat's member list. Unlike the other sync
 * tasks, it posts the notification even when nothing was fetched.
 */
package app.request.handler;

import android.os.Bundle;

import app.calllog.db.ContactDataStore;
import app.notify.UiNotificationCenter;
import app.request.TaskExecutor;

import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.controllers.ContactController;

import java.util.ArrayList;
import java.util.List;

public class ContactRefreshTask implements TaskExecutor.TaskCallback<List<String>> {
    public final String groupId;
    public final ContactController controller;

    public ContactRefreshTask(ContactController controller, String groupId) {
        this.controller = controller;
        this.groupId = groupId;
    }

    @Override
    public List<String> call() throws Exception {
        ArrayList<String> listMemberIds = new ArrayList<>();
        // The groupId field is the only id looked up, so it must be an RCS user id here.
        listMemberIds.add(groupId);
        ArrayList<AccountObject> listAccountSync = ContactController.getAccountsByRcsUserIds(listMemberIds);
        if (listAccountSync != null && listAccountSync.size() > 0) {
            for (AccountObject newAccountObj : listAccountSync) {
                // Each returned account is inserted without checking whether a stored copy already
                // matches.
                ContactDataStore.getInstance().insertUnknownAccount(newAccountObj);
            }
        }

        // Runs whether or not any account came back, so the UI always gets the current member
        // list.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("dataapiresult", (ArrayList) ContactController.getChatMembers(controller, groupId));
        bundle.putString("key_group_id", groupId);
        UiNotificationCenter.getInstance().postNotification(
                UiNotificationCenter.EVENT_ID_4, bundle);
        // The outcome is delivered through the notification, not through this return value.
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
