/*
 * Background task that finds a conversation's messages still waiting to be sent and hands them to
 * ChatService.handlePendingMessages. It either loads every pending seqSend from the database or
 * checks a caller-supplied list of seqIds one at a time. Conversations whose local part is a
 * moderator are skipped entirely. call returns null and the callbacks are empty.
 */
package app.request.handler;

import android.database.DatabaseUtils;

import app.calllog.db.MessageDao;
import app.request.TaskExecutor;
import app.util.ContactHelper;

import com.valretia.zippie.sdk.AppRequest;

import java.util.ArrayList;
import java.util.List;

public class PendingMessageTask implements TaskExecutor.TaskCallback<List<String>> {
    public final String conversationId;
    public final boolean fromDatabase;
    public final ChatService owner;
    public final AppRequest request;
    public final ArrayList seqIds;

    public PendingMessageTask(ChatService owner, String conversationId, final boolean fromDatabase, AppRequest request, ArrayList seqIds) {
        this.fromDatabase = fromDatabase;
        this.conversationId = conversationId;
        this.owner = owner;
        this.request = request;
        this.seqIds = seqIds;
    }

    @Override
    public List<String> call() throws Exception {
        // A conversation ID containing "@conference" is treated as a group, which selects the
        // group message queries.
        boolean group = conversationId.contains("@conference");

        if (!ContactHelper.isModerator(ContactHelper.getLocalPart(conversationId))) {

            if (fromDatabase) {
                // The filter keeps messages of messageType 1 whose Backup1 is blank or is not '1',
                // across the whole conversation.
                ArrayList<String> pending = MessageDao.getInstance().getFilteredSeqSends(group, ContactHelper.getLocalPart(conversationId), " AND (LENGTH(TRIM(tbM.Backup1)) <= 0 OR tbM.Backup1 != '1' ) AND messageType = 1");
                if (pending != null && pending.size() > 0) {
                    ChatService.handlePendingMessages(owner, request, conversationId, pending, group);
                }
            } else {
                // Despite its name, invalid collects the supplied seqIds that still match the
                // pending filter; only those are handed on.
                ArrayList<String> invalid = new ArrayList<String>();
                if (seqIds != null && seqIds.size() > 0) {
                    // Unchecked cast: a non-String element in seqIds throws ClassCastException
                    // when it is read.
                    for (String seqId : (ArrayList<String>) seqIds) {
                        boolean hasData = false;
                        // sqlEscapeString quotes the seqId as an SQL string literal before it is
                        // appended to the condition.
                        String condition = " AND (LENGTH(TRIM(tbM.Backup1)) <= 0 OR tbM.Backup1 != '1' ) AND messageType = 1 AND  tbM.seqSend = " + DatabaseUtils.sqlEscapeString(String.valueOf(seqId)) + " ";
                        if (!group) {
                            if (MessageDao.getInstance().hasUserMessagesWhere(ContactHelper.getLocalPart(conversationId), condition)) {
                                hasData = true;
                            }
                        } else {
                            if (MessageDao.getInstance().hasGroupMessagesWhere(ContactHelper.getLocalPart(conversationId), condition)) {
                                hasData = true;
                            }
                        }

                        if (hasData) {
                            invalid.add(seqId);
                        }
                    }
                }

                if (invalid.size() > 0) {
                    ChatService.handlePendingMessages(owner, request, conversationId, invalid, group);
                }
            }

        }
        return null;
    }

    @Override
    public void onSuccess(List<String> strings) {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public Object getRequestId() {
        return null;
    }
}
