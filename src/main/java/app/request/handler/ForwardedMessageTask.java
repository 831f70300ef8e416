/*
 * Unwraps one forwarded XMPP stanza and passes it to ChatService on whatever thread runs this
 * task. The delay stamp, if present, becomes the message time, else -1. Chat and groupchat
 * messages with a body go to handleMessage with the forwarded flag set to true. Bodyless messages
 * of any type go to handleBodylessMessage. Messages with a body but another type are dropped.
 */
package app.request.handler;

import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.utils.log.ZippiLog;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.forward.packet.Forwarded;
import org.jxmpp.jid.impl.JidCreate;

public class ForwardedMessageTask implements Runnable {

    public final ChatService controller;

    public final Forwarded forwarded;

    public ForwardedMessageTask(ChatService controller, Forwarded forwarded) {
        this.controller = controller;
        this.forwarded = forwarded;
    }

    @Override
    public void run() {
        // Stays -1 when there is no delay information or when reading the stamp throws.
        long timeStamp = -1;
        try {
            DelayInformation delayInformation = forwarded.getDelayInformation();
            if (delayInformation != null) {
                timeStamp = delayInformation.getStamp().getTime();
            }
            ZippiLog.d("janedoe storeForwardedMessage  delayInformation.getStamp().getTime() timeStamp: "
                    + timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message forwardedMessage = (Message) forwarded
                .getForwardedStanza();
        if (forwardedMessage != null
                && forwardedMessage.getBody() != null
                && (forwardedMessage.getType() == Message.Type.chat || forwardedMessage
                        .getType() == Message.Type.groupchat)) {
            // When the sender is missing, it is rebuilt from the sequence value parsed out of the
            // message body through ChatService.getSenderJid.
            if (forwardedMessage.getFrom() == null) {
                try {
                    MessageContentBodyObject contentBodyObject = new MessageContentBodyObject(forwardedMessage.getBody());
                    forwardedMessage.setFrom(JidCreate.from(ChatService.getSenderJid(controller, contentBodyObject.getSeqSend())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A message whose sender could not be rebuilt is dropped, because handleMessage is
            // reached only with a sender set.
            if (forwardedMessage.getFrom() == null) {
                return;
            }
            ChatService.handleMessage(controller, forwardedMessage, timeStamp, true);
        } else if (forwardedMessage != null && forwardedMessage.getBody() == null) {
            // bodyless message
            ChatService.handleBodylessMessage(controller, forwardedMessage);
        }
    }
}
