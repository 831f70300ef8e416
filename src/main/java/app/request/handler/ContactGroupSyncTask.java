/*
 * Refreshes the stored details of group members who have no local contact, using account data
 * fetched for their RCS user ids, and notifies the UI when anything changed. call collects members
 * whose contact id is not positive and who are not the signed-in user. It fetches their accounts,
 * matches each account to a member by id, and writes the account through GroupMemberDao when names
 * or avatars differ. Only when at least one write happened does it post EVENT_ID_4 with the
 * group's refreshed member list. The callback methods are empty and call always returns null.
 */
package app.request.handler;

import android.os.Bundle;
import android.text.TextUtils;

import app.calllog.db.GroupMemberDao;
import app.notify.UiNotificationCenter;
import app.request.TaskExecutor;

import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.controllers.ContactController;
import com.valretia.zippie.utils.SaveData;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupSyncTask implements TaskExecutor.TaskCallback<List<String>> {
    public final ContactController controller;
    public final String groupId;

    public ContactGroupSyncTask(ContactController controller, String groupId) {
        this.controller = controller;
        this.groupId = groupId;
    }

    @Override
    public List<String> call() throws Exception {
        // Becomes true after the first member update. It gates the single UI notification at the
        // end, so many updates still post only once.
        boolean bUpdateUnSync = false;
        List<MessageMemberObject> listMembers = GroupMemberDao.getInstance().getGroupMembersWithContacts(groupId);
        ArrayList<String> listMemberIds = new ArrayList<>();
        ArrayList<MessageMemberObject> listMemberIdsUnknown = new ArrayList<>();
        if (listMembers != null && listMembers.size() > 0) {
            for (MessageMemberObject messageMemberObject : listMembers) {
                // A contact id of 0 or below marks a member not linked to a local contact. The
                // signed-in user's own id is excluded so it is never looked up.
                if (messageMemberObject.getContactObject().getId() <= 0
                        && !messageMemberObject.getMemberId().equals(SaveData.getInstance().getRCSUserId())) {
                    // The two lists are filled together: the ids for the lookup, and the member
                    // objects for matching the returned accounts.
                    listMemberIds.add(messageMemberObject.getMemberId());
                    listMemberIdsUnknown.add(messageMemberObject);
                }
            }
            // An empty id list is still passed to the lookup. A null or empty answer skips
            // straight to the notification check, where the flag is still false.
            ArrayList<AccountObject> listAccountSync = ContactController.getAccountsByRcsUserIds(listMemberIds);
            if (listAccountSync != null && listAccountSync.size() > 0) {
                for (AccountObject newAccountObj : listAccountSync) {
                    // check member contact
                    for (MessageMemberObject messageMemberObject2 : listMemberIdsUnknown) {
                        if (newAccountObj.getRcsUserId().equals(messageMemberObject2.getMemberId())) {
                            // This branch is entered only when the stored profile name and the
                            // server display name are both empty. If either name has text, the
                            // else branch below always updates. For example, profile "Ann" with an
                            // empty server name goes to the else branch.
                            if (TextUtils.isEmpty(messageMemberObject2.getProfileName())
                                    && TextUtils.isEmpty(newAccountObj.getDisplayName())
                                    && TextUtils.equals(newAccountObj.getDisplayName(),
                                    messageMemberObject2.getProfileName())) {
                                if (!TextUtils.isEmpty(newAccountObj.getAvatarThumbnail())) {
                                    if (!TextUtils.isEmpty(messageMemberObject2.getAvatarThumb())) {
                                        // Both avatars are present, so the member is updated only
                                        // if they differ. Equal thumbnails leave it alone.
                                        if (!messageMemberObject2.getAvatarThumb().equals(
                                                newAccountObj.getAvatarThumbnail())) {
                                            GroupMemberDao.getInstance().updateMemberAccount(newAccountObj);
                                            bUpdateUnSync = true;
                                        }
                                    } else {
                                        GroupMemberDao.getInstance().updateMemberAccount(newAccountObj);
                                        bUpdateUnSync = true;
                                    }
                                } else if (TextUtils.isEmpty(newAccountObj.getAvatarThumbnail())
                                        && !TextUtils.isEmpty(messageMemberObject2.getAvatarThumb())) {
                                    GroupMemberDao.getInstance().updateMemberAccount(newAccountObj);
                                    bUpdateUnSync = true;
                                } else if (TextUtils.isEmpty(messageMemberObject2.getPhoneNumber())) {
                                    GroupMemberDao.getInstance().updateMemberAccount(newAccountObj);
                                    bUpdateUnSync = true;
                                }
                            } else {
                                GroupMemberDao.getInstance().updateMemberAccount(newAccountObj);
                                bUpdateUnSync = true;
                            }
                        }
                    }
                }
            }

            if (bUpdateUnSync) {
                Bundle bundle = new Bundle();
                // The refreshed member list is fetched after the writes, so the UI receives the
                // updated values.
                bundle.putParcelableArrayList("dataapiresult", (ArrayList) ContactController.getContactMembers(controller, groupId));
                bundle.putString("key_group_id", groupId);
                UiNotificationCenter.getInstance().postNotification(
                        UiNotificationCenter.EVENT_ID_4, bundle);
            }
        }
        // The task reports through the notification above, not through its return value.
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
