/*
 * Compares server account data for one RCS user with the given local ContactObject and writes the
 * account through updateUnknownAccount when the display name or avatar differs. Name checks come
 * first. Avatars are compared only when the server has no display name. One EVENT_ID_4 post with
 * the chat's member list follows if any write happened. The callback methods are empty and call
 * returns null.
 */
package app.request.handler;

import android.os.Bundle;
import android.text.TextUtils;

import app.calllog.db.ContactDataStore;
import app.notify.UiNotificationCenter;

import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.controllers.ContactController;

import java.util.ArrayList;
import java.util.List;

import app.request.TaskExecutor;

public class ContactUpdateTask implements TaskExecutor.TaskCallback<List<String>> {
    public final String groupId;
    public final ContactObject contact;
    public final ContactController controller;

    public ContactUpdateTask(ContactController controller, String groupId, ContactObject contact) {
        this.controller = controller;
        this.groupId = groupId;
        this.contact = contact;
    }

    @Override
    public List<String> call() throws Exception {
        // Set by any write. It controls the single notification after the loop.
        boolean bUpdateUnSync = false;
        ArrayList<String> listMemberIds = new ArrayList<>();
        // groupId is used as the RCS user id to look up, so it is the lone entry in the list.
        listMemberIds.add(groupId);
        ArrayList<AccountObject> listAccountSync = ContactController.getAccountsByRcsUserIds(listMemberIds);
        if (listAccountSync != null && listAccountSync.size() > 0) {
            for (AccountObject newAccountObj : listAccountSync) {
                // check member contact
                if (!TextUtils.isEmpty(newAccountObj.getDisplayName())) {
                    // if unsync display name: update current contact
                    if (TextUtils.isEmpty(contact.getDisplayName())) {
                        // The local contact has no name but the server has one, so the server
                        // account is written.
                        ContactDataStore.getInstance().updateUnknownAccount(newAccountObj);
                        bUpdateUnSync = true;
                    } else if (!TextUtils.isEmpty(contact.getDisplayName()) && !newAccountObj.getDisplayName().equals(
                            contact.getDisplayName())) {
                        // Both names exist but differ, so the server account is written. For
                        // example, server "Bob" against local "Rob" updates; "Bob" against "Bob"
                        // does not.
                        ContactDataStore.getInstance().updateUnknownAccount(newAccountObj);
                        bUpdateUnSync = true;
                    } else {
                        // Names already match, so this account needs no write.
                        continue;
                    }
                } else {
                    // if not display name server
                    if (!TextUtils.isEmpty(newAccountObj.getAvatarThumbnail())) {
                        // if has avatar server
                        if (!TextUtils.isEmpty(contact.getURLAvatar())) {
                            // if has avatar local
                            if (!contact.getURLAvatar().equals(newAccountObj.getAvatarThumbnail())) {
                                // Both avatars exist but differ, so the server's thumbnail is
                                // written.
                                ContactDataStore.getInstance().updateUnknownAccount(newAccountObj);
                                bUpdateUnSync = true;
                            } else {
                                // Both sides have the same avatar, so there is nothing to do.
                                continue;
                            }
                        } else {
                            // The server has an avatar and the contact has none, so the server
                            // account is written.
                            ContactDataStore.getInstance().updateUnknownAccount(newAccountObj);
                            bUpdateUnSync = true;
                        }
                    } else if (TextUtils.isEmpty(newAccountObj.getAvatarThumbnail())) {
                        // if not server avatar & not display name server
                        if (!TextUtils.isEmpty(contact.getURLAvatar())) {
                            // Neither a server name nor a server avatar exists while a local
                            // avatar does, so the server account is written. The empty values on
                            // the account are what get stored.
                            ContactDataStore.getInstance().updateUnknownAccount(newAccountObj);
                            bUpdateUnSync = true;
                        }
                    } else {
                        continue;
                    }
                }
            }
        }

        // No notification is posted when every account already matched the contact.
        if (bUpdateUnSync) {
            Bundle bundle = new Bundle();
            // The member list is read after the writes so the UI sees the new values.
            bundle.putParcelableArrayList("dataapiresult", (ArrayList) ContactController.getChatMembers(controller, groupId));
            bundle.putString("key_group_id", groupId);
            UiNotificationCenter.getInstance().postNotification(
                    UiNotificationCenter.EVENT_ID_4, bundle);
        }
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
