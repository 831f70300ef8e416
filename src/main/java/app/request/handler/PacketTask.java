/*
 * Handles one incoming stanza for ChatService as a runnable task. It skips messages the controller
 * has already processed, unwraps carbon copies through CarbonExtension, and passes other messages
 * to handleMessage with their timestamp and the forwarded flag false.
 */
package app.request.handler;

import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.log.ZippiLog;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;

public class PacketTask implements Runnable {

    public final ChatService controller;

    public final Stanza stanza;

    public PacketTask(ChatService controller, Stanza stanza) {
        this.controller = controller;
        this.stanza = stanza;
    }

    @Override
    public void run() {
        // The cast assumes every stanza queued here is a Message; any other stanza type throws
        // ClassCastException.
        Message messageStanza = (Message) stanza;

        // The parsed body is used only for the log line below.
        MessageContentBodyObject contentBodyObject = new MessageContentBodyObject(messageStanza.getBody());
        ZippiLog.e("IMController::onNewPacket contentBodyObject: "
                + contentBodyObject.toString()
                + " , Current Thread: " + Thread.currentThread().getName());
        if (!controller.isAlreadyProcessed(messageStanza)) {
            if (controller.isCarbon(messageStanza)) {
                CarbonExtension carbon = CarbonExtension.from(messageStanza);
                ChatService.handleCarbon(controller, carbon);
            } else {
                // The timestamp comes from MessageUtil rather than from the local clock.
                long timestamp = MessageUtil.getMessageTimestamp(messageStanza);
                ZippiLog.d("janedoe onNewPacket  MessageUtil.getServerTime(messageStanza) timeStamp: "
                        + timestamp);
                ChatService.handleMessage(controller, messageStanza, timestamp, false);
            }
        }
    }
}
