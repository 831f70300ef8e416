/*
 * Reports a message as SENT to its recipient, then clears that message id from the service's
 * pending entries.
 */
package app.request.handler;

import com.valretia.zippie.enums.OutgoingMessageStatusType;

import org.jxmpp.jid.Jid;

public class SentStatusTask implements Runnable{
    private final ChatService service;
    private final Jid recipient;
    private final String messageId;

    public SentStatusTask(ChatService service, Jid recipient, String messageId) {
        this.service = service;
        this.recipient = recipient;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        ChatService.sendStatus(recipient, OutgoingMessageStatusType.SENT,messageId);
        // Runs after sendStatus returns, so the entry is cleared only once the status has been
        // issued.
        ChatService.clearPending(service, messageId);
    }
}
