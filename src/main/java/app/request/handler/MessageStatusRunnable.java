/*
 * Parses a message stanza's body into a MessageContentBodyObject. For most media types it marks
 * the outgoing message with the same seqSend as ERROR and sends the reloaded message to
 * MessageCenter observers. When group sync is enabled, it then syncs the message's group.
 * Status-update, call-mode-switch and banner media types skip the status step. Any exception,
 * including a body that fails to parse, is printed and swallowed.
 */
package app.request.handler;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;

import org.jivesoftware.smack.packet.Message;

import app.calllog.db.MessageDao;
import app.notify.MessageCenter;

public class MessageStatusRunnable implements Runnable {

    public final ChatService handler;
    public final Message message;

    public MessageStatusRunnable(ChatService handler, Message message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            MessageContentBodyObject data_content = new MessageContentBodyObject(message.getBody());
            // Without a seqSend there is no stored outgoing message to match. The status step is
            // skipped, but the group sync below still runs.
            if (!TextUtils.isEmpty(data_content.getSeqSend())) {
                if (data_content.getMediaType() != MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode()
                        && data_content.getMediaType() != MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode()
                        && data_content.getMediaType() != MessageMediaType.MESSAGE_IAN_BANER.getTypeCode()) {

                    // The status changes in storage first. The row is then reloaded by the same
                    // seqSend, so observers get the updated object.
                    MessageDao.getInstance().updateOutgoingMessageStatus("", data_content.getSeqSend(), OutgoingMessageStatusType.ERROR.getTypeCode());
                    MessageObject message = MessageDao.getInstance().getMessageBySeqSend(data_content.getSeqSend());
                    if (message != null && message.getMessageContentBodyObject() != null) {
                        // Publish the message with its error status to listeners
                        Bundle send_status_message = new Bundle();
                        send_status_message.putParcelable("result", message);
                        MessageCenter.getInstance().dispatchToObservers(MessageCenter.messageTypeTwo, send_status_message, 0);
                    }
                }
            }
            // Sync needs both the handler's group-sync switch and a non-empty group id. It runs
            // for any media type, including the three excluded above.
            if (handler.isGroupSyncEnabled() && !TextUtils.isEmpty(data_content.getGroupId())) {
                ChatService.syncGroup(handler, data_content.getGroupId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
