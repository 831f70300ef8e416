/*
 * Fills in local records for RCS user ids that the contact store marks as incomplete. call() reads
 * those ids, asks the chat service for their accounts, and writes each returned account back into
 * the store. All output goes to the store: call() returns null on every path and both callbacks do
 * nothing.
 */
package app.request.handler;

import app.calllog.db.ContactDataStore;
import app.request.TaskExecutor;

import com.valretia.zippie.entities.AccountObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountSyncTask implements TaskExecutor.TaskCallback<List<String>> {
    public final ChatService controller;

    public AccountSyncTask(ChatService hitchhikerService) {
        this.controller = hitchhikerService;
    }

    @Override
    public Object getRequestId() {
        return null;
    }

    @Override
    public List<String> call() throws Exception {
        List<String> localIds = ContactDataStore.getInstance().getIncompleteRcsUserIds();
        // A null or empty id list ends the task before any remote fetch.
        if (localIds == null || localIds.isEmpty()) {
            return null;
        }
        ArrayList<String> remoteNumbers = new ArrayList<>();
        Iterator<String> iterator = localIds.iterator();
        while (iterator.hasNext()) {
            remoteNumbers.add(iterator.next());
        }
        ArrayList<AccountObject> syncAccs = this.controller.fetchAccounts(remoteNumbers);
        // A null or empty fetch result leaves the store unchanged.
        if (syncAccs != null && syncAccs.size() > 0) {
            Iterator<AccountObject> iter = syncAccs.iterator();
            while (iter.hasNext()) {
                AccountObject acc = iter.next();
                ContactDataStore.getInstance().updateUnknownAccount(acc);
            }
            return null;
        }
        return null;
    }

    @Override
    public void onSuccess(List<String> list) {
    }

    @Override
    public void onError(Exception e) {
    }
}
