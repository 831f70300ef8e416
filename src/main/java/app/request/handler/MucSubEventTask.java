/*
 * Unpacks a pubsub event received through MUC subscription and routes each payload item by the
 * node of its items extension. Items on the messages or subject nodes are reparsed from their XML
 * into a Smack Message. Each such message goes to TaskExecutor as a MucSubMessageTask, which reads
 * this task's public service and delayInfo fields. Items on the presences node are only parsed and
 * logged. Events of any type other than items are ignored.
 */
package app.request.handler;

import app.request.TaskExecutor;

import com.valretia.zippie.utils.log.ZippiLog;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.EventElementType;
import org.jivesoftware.smackx.pubsub.ItemsExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;

public class MucSubEventTask implements Runnable {
    /**
     * Public so MucSubMessageTask can reach the service through its reference to this task.
     */
    public final ChatService service;
    private final EventElement event;
    /**
     * Delay stamp of the event, which may be null; MucSubMessageTask turns it into the message
     * time.
     */
    public final DelayInformation delayInfo;

    public MucSubEventTask(ChatService service, EventElement event, DelayInformation delayInfo) {
        this.service = service;
        this.event = event;
        this.delayInfo = delayInfo;
    }

    @Override
    public void run() {
        try {
            if (event.getEventType() == EventElementType.items) {
                for (ExtensionElement itemsExtension : event.getExtensions()) {
                    // The casts assume ItemsExtension and PayloadItem. An ItemsExtension mismatch
                    // ends the event; a failing item is logged and skipped.
                    ItemsExtension itemsExt = (ItemsExtension) itemsExtension;

                    for (ExtensionElement item : itemsExt.getExtensions()) {
                        try {

                        PayloadItem payloadItem = (PayloadItem) item;
                        // The payload is serialized back to XML so PacketParserUtils can build a
                        // full Message or Presence from it.
                        CharSequence xmlMessage = payloadItem.getPayload().toXML();

                        // Node names are compared exactly, and items on any other node are skipped
                        // without logging.
                        if (itemsExt.getNode().equals("urn:xmpp:mucsub:nodes:messages") ||
                                itemsExt.getNode().equals("urn:xmpp:mucsub:nodes:subject")) {
                            Message message =
                                    PacketParserUtils.parseMessage(
                                            PacketParserUtils.getParserFor(xmlMessage.toString()));
                            ZippiLog.e("on New Message MucSub: " + message.toXML().toString());
                            // Handling of the parsed message is handed to the executor rather than
                            // done on this thread.
                            TaskExecutor.getInstance().submit(new MucSubMessageTask(this, message));
                        }

                        if (itemsExt.getNode().equals("urn:xmpp:mucsub:nodes:presences")) {
                            ZippiLog.e("on New Presence MucSub: " + PacketParserUtils
                                    .parsePresence(PacketParserUtils.getParserFor(xmlMessage.toString())).toXML().toString());

                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ZippiLog.e("error while processing item from MUCSUB:" + e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZippiLog.e("error while processing event from MUCSUB:" + e.getMessage());
        }
    }
}
