/*
 * Handles a stanza wrapped in a Forwarded element. It reads the delay stamp, applies any delivery
 * or read receipt to the stored message statuses, and then passes the message to
 * ChatService.handleIncomingMessage with the final flag true. When the runnable is built for group
 * chat, groupchat-type messages are skipped entirely.
 */
package app.request.handler;

import com.valretia.zippie.enums.OutgoingMessageStatusType;

import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.forward.packet.Forwarded;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.proccessonereceipt.receipts.ReadReceipt;

public class ForwardedReceiptRunnable implements Runnable {
    public final Forwarded forwarded;
    public final boolean groupChat;
    public final ChatService handler;

    public ForwardedReceiptRunnable(ChatService handler, Forwarded forwarded, boolean groupChat) {
        this.handler = handler;
        this.forwarded = forwarded;
        this.groupChat = groupChat;
    }

    @Override
    public void run() {
        // The value stays -1 when there is no delay information. Otherwise it holds the stamp as
        // epoch milliseconds.
        long time_stamp_diff = -1;
        // A failure while reading the stamp is caught, so processing goes on with -1.
        try {
            DelayInformation delayInformation = forwarded.getDelayInformation();
            if (delayInformation != null) {
                long time_stamp = delayInformation.getStamp().getTime();
                time_stamp_diff = time_stamp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message message = (Message) forwarded.getForwardedStanza();
        if (message != null) {
            // With groupChat set, a groupchat message returns here: it gets no status update and
            // is not handled.
            if (this.groupChat && message.getType() == Message.Type.groupchat) {
                return;
            }
            // A delivery receipt sets its single message id to DELIVERED. A read receipt can carry
            // several ids, and each one is set to SEEN.
            if (message.hasExtension("received", "urn:xmpp:receipts")) {
                DeliveryReceipt receipt = DeliveryReceipt.from(message);
                ChatService.updateMessageStatus(message.getFrom(), OutgoingMessageStatusType.DELIVERED, receipt.getId());
            } else if (message.hasExtension("read", "urn:xmpp:receipts")) {
                ReadReceipt read = ReadReceipt.from(message);
                List<String> listReadMessageId = read.getId();
                if (!(listReadMessageId == null || listReadMessageId.isEmpty())) {
                    for (String msgId : listReadMessageId) {
                        ChatService.updateMessageStatus(message.getFrom(), OutgoingMessageStatusType.SEEN, msgId);
                    }
                }
            }
            // Runs for receipts and ordinary messages alike, after any status update.
            ChatService.handleIncomingMessage(handler, message, time_stamp_diff, true);
        }
    }
}
