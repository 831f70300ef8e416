/*
 * Sends a DELIVERED status for one message id to the given recipient JID. It does this only for
 * Message stanzas with a non-null recipient. Conference recipients get an extra check against the
 * stored RCS user id before the status goes out.
 */
package app.request.handler;

import app.util.ContactHelper;
import app.util.ErrorMessageUtils;

import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jxmpp.jid.Jid;

public class DeliveredStatusTask implements Runnable {
    private final ChatService service;
    private final Stanza stanza;
    private final String messageId;
    private final Jid recipient;

    public DeliveredStatusTask(ChatService service, Stanza stanza, Jid recipient, String messageId) {
        this.service = service;
        this.stanza = stanza;
        this.recipient = recipient;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        // Any other stanza type produces no status at all.
        if (stanza instanceof Message) {
            if (recipient == null) {
                return;
            }

            if (Utils.isConferenceJid(recipient.toString())) {
                // The conference address is normalized with the false flag before its local part
                // is taken. That local part is then compared with the stored RCS user id, and on a
                // match the method returns without sending.
                String jidWithoutResource = ErrorMessageUtils.normalizeAddress(recipient.toString(), false);
                String currentUser = ContactHelper.getLocalPart(jidWithoutResource);
                if (currentUser.equals(SaveData.getInstance().getRCSUserId())) {
                    return;
                }

                ChatService.sendStatus(recipient, OutgoingMessageStatusType.DELIVERED,messageId);

            } else {
                // Non-conference recipients get the status with no identity check.
                ChatService.sendStatus(recipient, OutgoingMessageStatusType.DELIVERED, messageId);
            }
        }
    }
}
