/*
 * Drives the app's XMPP chat service through a connection subclass whose network layer is
 * replaced. Outgoing stanzas land in a queue that the test reads, and incoming ones are fed
 * through Smack's listener dispatch as if they had arrived. setUp resets the shared singletons,
 * installs that connection in ChatService and registers the service's listeners on it before any
 * stanza is received. Sends, storage and notifications may finish on other threads or on the main
 * looper. For that reason most checks go through await, which pumps the main looper and polls for
 * about five seconds.
 */
package app.request.handler;

import app.api.SdkRegistry;
import app.calllog.db.DatabaseHelper;
import app.calllog.db.MessageDao;
import app.event.EventDispatcher;

import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.ZippieApplication;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.proccessonereceipt.receipts.ReadReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Chat over the app's own XMPP code with no server: the connection only hands what the app sends
 * to a queue, and stanzas "from the server" go through Smack's own listener dispatch.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    /** The app's chat connection with its socket cut off: sent stanzas are kept, received ones are injected. */
    static class Wire extends ChatService.XmppConnection {
        /**
         * A concurrent queue, so the test thread can read stanzas that other threads add.
         */
        final BlockingQueue<Stanza> sent = new LinkedBlockingQueue<>();

        Wire() throws Exception {
            super(XMPPTCPConnectionConfiguration.builder().setXmppDomain("vodi.test")
                    .setUsernameAndPassword("me", "pw").build());
            // These inherited Smack flags make the connection count as connected and logged in, so
            // the service's send path goes ahead without a real login.
            connected = true;
            authenticated = true;
        }

        @Override
        protected void throwNotConnectedExceptionIfAppropriate() {
        }

        @Override
        protected void sendStanzaInternal(Stanza stanza) {
            sent.add(stanza);
        }

        void receive(Stanza stanza) {
            // Smack's own entry point for received stanzas, so the collectors and listeners
            // registered by the service run as they would for network input.
            invokeStanzaCollectorsAndNotifyRecvListeners(stanza);
        }
    }

    private Wire wire;
    private ChatService chat;

    @Before
    public void setUp() throws Exception {
        // Settings and database of this test's own application, not of an earlier test's.
        SaveData.mInstance = null;
        DatabaseHelper.resetInstance();
        // Clearing the static instance makes getInstance build a service for this test's
        // application and settings.
        ChatService.instance = null;
        SaveData.getInstance().setRCSUserId("me");
        chat = ChatService.getInstance(ZippieApplication.instance);
        wire = new Wire();
        chat.connection = wire;
        // Without this, receive would reach none of the service's handlers, and the receipt and
        // incoming-message tests would time out.
        chat.registerListeners(wire);
    }

    @After
    public void tearDown() {
        ChatService.instance = null;
        SaveData.mInstance = null;
    }

    @Test
    public void textIsSentAsItsJsonBodyAndReceiptsMarkItDeliveredThenRead() throws Exception {
        SdkRegistry.getInstance().getMedia().requestSendMessage("bob@vodi.test", text("hello bob", "seq-out-1"), false);

        // The send may complete away from the test thread, so the stanza is waited for rather than
        // read at once.
        Stanza sent = next(wire.sent);
        assertTrue(sent instanceof Message);
        assertEquals("bob@vodi.test", sent.getTo().asBareJid().toString());
        assertEquals(Message.Type.chat, ((Message) sent).getType());
        assertEquals("seq-out-1", sent.getStanzaId());
        // The body is JSON whose z object carries the text under m and the sequence id under s.
        // The same id is also the stanza id, which is what receipts refer to.
        JSONObject body = new JSONObject(((Message) sent).getBody()).getJSONObject("z");
        assertEquals("hello bob", body.getString("m"));
        assertEquals("seq-out-1", body.getString("s"));
        // A value of 0 from getIsReceiver marks the stored copy as an outgoing message.
        assertEquals(0, MessageDao.getInstance().getMessageBySeqSend("seq-out-1").getIsReceiver());

        Message delivered = new Message(JidCreate.from("me@vodi.test"), Message.Type.chat);
        delivered.setFrom(JidCreate.from("bob@vodi.test/android"));
        delivered.addExtension(new DeliveryReceipt("seq-out-1"));
        wire.receive(delivered);
        awaitStatus("seq-out-1", OutgoingMessageStatusType.DELIVERED);

        Message read = new Message(JidCreate.from("me@vodi.test"), Message.Type.chat);
        read.setFrom(JidCreate.from("bob@vodi.test/android"));
        read.addExtension(new ReadReceipt(Collections.singletonList("seq-out-1")));
        wire.receive(read);
        awaitStatus("seq-out-1", OutgoingMessageStatusType.SEEN);

        // A late delivery receipt does not take a read message back.
        wire.receive(delivered);
        // There is no change to wait for here, so a fixed 300 ms gives the receipt time to be
        // handled before the status is checked.
        Thread.sleep(300);
        assertEquals(OutgoingMessageStatusType.SEEN.getTypeCode(),
                MessageDao.getInstance().getMessageBySeqSend("seq-out-1").getMessageContentBodyObject().getStatus());
    }

    @Test
    public void textSentWithoutConnectionIsStoredAsFailed() throws Exception {
        chat.connection = null;
        SdkRegistry.getInstance().getMedia().requestSendMessage("bob@vodi.test", text("offline", "seq-out-2"), false);

        // Stored as failed, so that the chat screen offers to send it again.
        awaitStatus("seq-out-2", OutgoingMessageStatusType.ERROR);
    }

    @Test
    public void incomingTextIsStoredPostedToTheChatScreenAndAcknowledgedOnce() throws Exception {
        final BlockingQueue<MessageObject> posted = new LinkedBlockingQueue<>();
        MainHandlerListener screen = new MainHandlerListener() {
            @Override
            public void onMainHandlerNotifyListener(MainHandlerListenerType type, HashMap<String, Object> objects) {
                // Only received messages are queued, so notifications about outgoing messages do
                // not end up in posted.
                if (type == MainHandlerListenerType.MESSAGE_ON_CHANGE_MESSAGE && Boolean.TRUE.equals(objects.get("messageisreceiver"))) {
                    posted.add((MessageObject) objects.get("key_message_object_v2"));
                }
            }
        };
        EventDispatcher.getInstance().addListener(screen);
        try {
            MessageContentBodyObject content = new MessageContentBodyObject();
            content.setMediaType(MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode());
            content.setMessageContent("hi me");
            content.setSeqSend("seq-in-1");
            Message incoming = new Message(JidCreate.from("me@vodi.test"), Message.Type.chat);
            incoming.setFrom(JidCreate.from("bob@vodi.test/android"));
            // The stanza id and seqSend hold the same value, as on the sending side.
            incoming.setStanzaId("seq-in-1");
            incoming.setBody(content.getJsonMessage());
            wire.receive(incoming);

            MessageObject shown = next(posted);
            assertEquals("bob", shown.getUserId());
            assertEquals("hi me", shown.getMessageContentBodyObject().getMessageContent());
            MessageObject stored = MessageDao.getInstance().getMessageBySeqSend("seq-in-1");
            assertNotNull(stored);
            assertEquals(1, stored.getIsReceiver());
            assertEquals("hi me", stored.getMessageContentBodyObject().getMessageContent());
            assertEquals(1, MessageDao.getInstance().countUnreadMessages("bob", false));

            // The first stanza the service sends back is the delivery receipt. It goes to the
            // sender's bare address, although the message came from a full address with a
            // resource.
            Stanza receipt = next(wire.sent);
            DeliveryReceipt delivery = receipt.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE);
            assertEquals("seq-in-1", delivery.getId());
            assertEquals("bob@vodi.test", receipt.getTo().toString());

            // The server sends it again (a redelivery): it is neither stored nor shown twice.
            wire.receive(incoming);
            // A duplicate gives nothing to wait for, so a fixed pause lets it be handled before
            // the test checks that nothing new was posted or counted.
            Thread.sleep(300);
            assertTrue(posted.isEmpty());
            assertEquals(1, MessageDao.getInstance().countUnreadMessages("bob", false));
        } finally {
            // The dispatcher is a singleton, so the listener is removed even when an assertion
            // fails, which keeps it out of later tests.
            EventDispatcher.getInstance().removeListener(screen);
        }
    }

    /** A text as the chat screen builds it. */
    private static MessageObject text(String words, String seqSend) {
        MessageObject message = new MessageObject();
        message.setMessageContentBodyObject(new MessageContentBodyObject());
        message.getMessageContentBodyObject().setMediaType(MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode());
        message.getMessageContentBodyObject().setMessageContent(words);
        message.getMessageContentBodyObject().setSeqSend(seqSend);
        return message;
    }

    private void awaitStatus(final String seqSend, final OutgoingMessageStatusType status) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MessageObject stored = MessageDao.getInstance().getMessageBySeqSend(seqSend);
                // A stored message with no content body counts as not yet in the wanted status.
                // The status is compared by its numeric type code.
                return stored.getMessageContentBodyObject() != null && stored.getMessageContentBodyObject().getStatus() == status.getTypeCode();
            }
        });
    }

    private static <T> T next(final BlockingQueue<T> queue) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !queue.isEmpty();
            }
        });
        // Only the test thread takes from the queue, so after the wait poll returns the element
        // that was just seen.
        return queue.poll();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // 250 rounds of 20 ms give roughly five seconds before the AssertionError.
        for (int i = 0; i < 250; i++) {
            // Work posted to the main looper, such as listener callbacks, runs only when the test
            // idles it, so each round does this before checking.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
