/*
 * Sends a SEEN status for each listed message id to one recipient. It does so only when the list
 * is non-empty and the stanza is a Message. Chat-type messages use plain sendStatus, while any
 * other type goes through sendStatusWithTime with a time taken from the message.
 */
package app.request.handler;

import app.util.DateUtils;

import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.utils.MessageUtil;

import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jxmpp.jid.Jid;

public class SeenStatusTask implements Runnable {
    private final ChatService service;
    /**
     * Raw list whose elements must be Strings, since each one is cast when its status is sent.
     */
    private final List messageIds;
    private final Stanza stanza;
    private final Jid recipient;

    public SeenStatusTask(ChatService service, List messageIds, Stanza stanza, Jid recipient) {
        this.service = service;
        this.messageIds = messageIds;
        this.stanza = stanza;
        this.recipient = recipient;
    }

    @Override
    public void run() {
        if (messageIds == null || messageIds.isEmpty()) return;

        if (stanza instanceof Message) {
            Message msg = (Message) stanza;
            if (msg.getType() == Message.Type.chat) {
                for (Object messageId : messageIds) {
                    ChatService.sendStatus(recipient, OutgoingMessageStatusType.SEEN,
                            (String) messageId);
                }
            } else {
                long messageTime = MessageUtil.getMessageTimestamp(msg);
                // A negative timestamp from MessageUtil is replaced by the current time, so every
                // status in this batch carries that single time.
                if (messageTime < 0)
                    messageTime = DateUtils.now();
                for (Object messageId : messageIds) {
                    ChatService.sendStatusWithTime(this.service, recipient, OutgoingMessageStatusType.SEEN,
                            (String) messageId, messageTime);
                }
            }
        }
    }
}
