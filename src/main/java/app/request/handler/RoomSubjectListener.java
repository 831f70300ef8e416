/*
 * Reacts to a group chat subject change by storing the subject as the group's name and then
 * posting a group-rename event for that room.
 */
package app.request.handler;

import android.text.TextUtils;

import app.calllog.db.GroupMemberDao;
import app.notify.NotificationCenter3;
import app.util.ContactHelper;

import org.jivesoftware.smackx.muc.SubjectUpdatedListener;
import org.jxmpp.jid.EntityFullJid;

public class RoomSubjectListener implements SubjectUpdatedListener {
    public final ChatService host;
    public RoomSubjectListener(ChatService service) {
        host = service;
    }
    @Override
    public void subjectUpdated(String subject, EntityFullJid from) {
        // A null or empty subject changes nothing, so clearing the subject keeps the stored name.
        if(!TextUtils.isEmpty(subject)) {
            String room = ContactHelper.getLocalPart(from.toString());
            GroupMemberDao.getInstance().updateGroupName(room, subject, 0L);
            // the open chat list then shows the stored name
            NotificationCenter3.getInstance().postNotification(NotificationCenter3.EVENT_GROUP_RENAME, room);
        }
    }
}
