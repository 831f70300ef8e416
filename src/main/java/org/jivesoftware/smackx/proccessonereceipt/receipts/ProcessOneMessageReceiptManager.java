package org.jivesoftware.smackx.proccessonereceipt.receipts;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Logger;

import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPConnectionRegistry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.filter.NotFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.id.StanzaIdUtil;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.Jid;

/**
 * A message receipts manager that answers delivery receipt requests and reports received delivery,
 * on-sender-server, delayed, offline and read receipts to its listeners.
 *
 * <p>
 * Sending a message with at least one delivery receipt request to a JID will cause that client to send a
 * {@link DeliveryReceipt} in return to signal the successful delivery of the message to the client.
 * <p>
 * To automatically add a {@link DeliveryReceiptRequest} to every message sent, invoke
 * {@link #autoAddDeliveryReceiptRequests()} on the ProcessOneMessageReceiptManager instance.
 * </p>
 *
 */
public final class ProcessOneMessageReceiptManager extends Manager {
    static {
        // A manager is created for every new connection, so its disco feature and stanza listeners
        // exist before the application asks for it.
        XMPPConnectionRegistry.addConnectionCreationListener(new ConnectionCreationListener() {
            @Override
            public void connectionCreated(XMPPConnection connection) {
                getInstanceFor(connection);
            }
        });
    }

    /**
     * Matches any message carrying a delivery receipt request. Unlike the receipt filters below,
     * it does not exclude error-type messages.
     */
    public static final StanzaFilter MESSAGES_WITH_DEVLIERY_RECEIPT_REQUEST = new AndFilter(StanzaTypeFilter.MESSAGE, new StanzaExtensionFilter(new DeliveryReceiptRequest()));

    /**
     * The receipt listeners below call from() and use the result without a null check. They depend
     * on these filters guaranteeing the extension is present and the stanza is a non-error
     * message.
     */
    public static final StanzaFilter MESSAGES_WITH_ON_SENDER_SERVER = new AndFilter(StanzaTypeFilter.MESSAGE, new StanzaExtensionFilter(OnSenderServerReceipt.ELEMENT, OnSenderServerReceipt.NAMESPACE), new NotFilter(MessageTypeFilter.ERROR));

    public static final StanzaFilter MESSAGES_WITH_OFFLINE = new AndFilter(StanzaTypeFilter.MESSAGE, new StanzaExtensionFilter(OfflineReceipt.ELEMENT, OfflineReceipt.NAMESPACE), new NotFilter(MessageTypeFilter.ERROR));

    public static final StanzaFilter MESSAGES_WITH_DELAYED = new AndFilter(StanzaTypeFilter.MESSAGE, new StanzaExtensionFilter(DelayedReceipt.ELEMENT, DelayedReceipt.NAMESPACE), new NotFilter(MessageTypeFilter.ERROR));

    public static final StanzaFilter MESSAGES_WITH_READ = new AndFilter(StanzaTypeFilter.MESSAGE, new StanzaExtensionFilter("read", "urn:xmpp:receipts"), new NotFilter(MessageTypeFilter.ERROR));


    public static final StanzaFilter MESSAGES_WITH_DELIVERY_RECEIPT = new AndFilter(StanzaTypeFilter.MESSAGE, new StanzaExtensionFilter("received", "urn:xmpp:receipts"), new NotFilter(MessageTypeFilter.ERROR));

    public static final Logger LOGGER = Logger.getLogger(ProcessOneMessageReceiptManager.class.getName());

    /**
     * The prefix that StanzaIdUtil puts before the counter of every stanza id made here.
     */
    public static final String STANZA_ID_PREFIX;

    static {
        String id = StanzaIdUtil.newStanzaId();
        STANZA_ID_PREFIX = id.substring(0, id.lastIndexOf('-') + 1);
    }

    /**
     * Keys are held weakly. Every read and insert goes through the synchronized getInstanceFor.
     */
    public static Map<XMPPConnection, ProcessOneMessageReceiptManager> instances = new WeakHashMap<>();

    public static final StanzaFilter MESSAGES_TO_REQUEST_RECEIPTS_FOR;
    public static final StanzaListener AUTO_ADD_DELIVERY_RECEIPT_REQUESTS_LISTENER;

    static {
        // Outgoing messages get a request only if they are normal, chat, headline or groupchat,
        // have a body, and are not themselves delivery receipts. Receipts are therefore never
        // asked to be acknowledged.
        MESSAGES_TO_REQUEST_RECEIPTS_FOR = new AndFilter(new OrFilter(MessageTypeFilter.NORMAL_OR_CHAT_OR_HEADLINE, MessageTypeFilter.GROUPCHAT),
                        new NotFilter(new StanzaExtensionFilter("received", "urn:xmpp:receipts")),
                        MessageWithBodiesFilter.INSTANCE);

        AUTO_ADD_DELIVERY_RECEIPT_REQUESTS_LISTENER = new StanzaListener() {
            @Override
            public void processStanza(Stanza packet) throws SmackException.NotConnectedException {
                // The cast holds because the interceptor filter passes only message types.
                DeliveryReceiptRequest.addTo((Message) packet);
            }
        };
    }

    /**
     * Add a delivery receipt request to the given message.
     *
     * @param message
     * @return the stanza(/packet) ID of the message.
     * @deprecated
     *             use {@link DeliveryReceiptRequest#addTo(Message)} instead.
     */
    @Deprecated
    public static String addDeliveryReceiptRequest(Message message) {
        return DeliveryReceiptRequest.addTo(message);
    }

    /**
     * One manager per connection. Synchronization stops concurrent callers from creating two
     * managers, each registering its own set of listeners.
     */
    public static synchronized ProcessOneMessageReceiptManager getInstanceFor(XMPPConnection connection) {
        ProcessOneMessageReceiptManager receiptManager = instances.get(connection);
        if (receiptManager == null) {
            receiptManager = new ProcessOneMessageReceiptManager(connection);
            instances.put(connection, receiptManager);
        }
        return receiptManager;
    }

    /**
     * Checks if a message has a delivery receipt request.
     *
     * @param message
     * @return true if the message has a receipt request, false otherwise.
     */
    public static boolean hasDeliveryReceiptRequest(Message message) {
        return DeliveryReceiptRequest.from(message) != null;
    }

    /**
     * Returns null when the incoming message has no stanza ID, since the receipt would have
     * nothing to refer to. Otherwise a chat-type receipt goes back to the sender's address.
     */
    public static Message receiptMessageFor(Message message) {
        String stanzaId = message.getStanzaId();
        if (StringUtils.isNullOrEmpty(stanzaId)) {
            return null;
        }
        Message receiptMessage = new Message(message.getFrom(), Message.Type.chat);
        receiptMessage.addExtension(new DeliveryReceipt(stanzaId));
        return receiptMessage;
    }

    /**
     * Set the default auto receipt mode for all newly created ProcessOneMessageReceiptManager instances.
     *
     * @param mode
     * @see #setAutoReceiptMode(AutoReceiptMode)
     */
    public static void setDefaultAutoReceiptMode(AutoReceiptMode mode) {
        // Only managers created after this call pick up the new mode; existing ones keep theirs.
        defaultAutoReceiptMode = mode;
    }

    /**
     * The auto receipt mode given to newly created manager instances.
     * <p>
     * The default mode is {@link AutoReceiptMode#ifIsSubscribed}.
     * </p>
     */
    public static AutoReceiptMode defaultAutoReceiptMode = AutoReceiptMode.ifIsSubscribed;

    /**
     * Copied from the static default when the manager is constructed.
     */
    public AutoReceiptMode autoReceiptMode = defaultAutoReceiptMode;

    /**
     * The copy-on-write set lets listeners be added or removed while async listener threads
     * iterate it. Adding the same listener twice has no effect.
     */
    public final Set<ProcessOneReceiptListener> receiptListeners = new CopyOnWriteArraySet<>();

    public ProcessOneMessageReceiptManager(XMPPConnection connection) {
        super(connection);
        // Advertises receipt support through service discovery, so peers checking this feature
        // find it.
        ServiceDiscoveryManager.getInstanceFor(connection).addFeature("urn:xmpp:receipts");

        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza)
                    throws SmackException.NotConnectedException {
                OnSenderServerReceipt onSenderServer = OnSenderServerReceipt
                        .from((Message) stanza);
                String id = onSenderServer.getId();
                // Ignore receipts whose ID carries the local stanza ID prefix
                if (id != null && id.contains(STANZA_ID_PREFIX)) {
                    return;
                }
                // Notify listeners of new received server receipts
                for (ProcessOneReceiptListener l : receiptListeners) {
                    // Listeners get sender, recipient, receipt id and the raw stanza, in
                    // listener-set order.
                    l.onServerReceived(stanza.getFrom(),stanza.getTo(), onSenderServer.getId(), stanza);
                }
            }
        }, MESSAGES_WITH_ON_SENDER_SERVER);

        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza)
                    throws SmackException.NotConnectedException {
                DelayedReceipt after = DelayedReceipt
                        .from((Message) stanza);
                String id = after.getId();
                // Ignore receipts whose ID carries the local stanza ID prefix
                if (id != null && id.contains(STANZA_ID_PREFIX)) {
                    return;
                }
                // Notify listeners of new received delayed receipts
                for (ProcessOneReceiptListener l : receiptListeners) {
                    l.onDelayedReceiptReceived(stanza.getFrom(),stanza.getTo(), after.getId(), stanza);
                }
            }
        }, MESSAGES_WITH_DELAYED);


        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza)
                    throws SmackException.NotConnectedException {
                OfflineReceipt offline = OfflineReceipt
                        .from((Message) stanza);
                String id = offline.getId();
                // Ignore receipts whose ID carries the local stanza ID prefix
                if (id != null && id.contains(STANZA_ID_PREFIX)) {
                    return;
                }
                // Notify listeners of new received offline receipts
                for (ProcessOneReceiptListener l : receiptListeners) {
                    l.onOfflineReceiptReceived(stanza.getFrom(),stanza.getTo(), offline.getId(), stanza);
                }
            }
        }, MESSAGES_WITH_OFFLINE);



        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza)
                    throws SmackException.NotConnectedException {
                // Read receipts go to listeners without the local-prefix check the other receipt
                // types apply.
                ReadReceipt received = ReadReceipt
                        .from((Message) stanza);
                // Notify listeners of new received read receipts
                for (ProcessOneReceiptListener l : receiptListeners) {
                    l.onReadReceiptReceived(stanza.getFrom(),stanza.getTo(), received.getId(), stanza);
                }
            }
        }, MESSAGES_WITH_READ);


        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza)
                            throws SmackException.NotConnectedException {
                DeliveryReceipt received = DeliveryReceipt
                                .from((Message) stanza);
                String id = received.getId();
                // Ignore receipts whose ID carries the local stanza ID prefix
                if (id != null && id.contains(STANZA_ID_PREFIX)) {
                    return;
                }
                // Notify listeners of new received delivery receipts
                for (ProcessOneReceiptListener l : receiptListeners) {
                    l.onReceiptReceived(stanza.getFrom(),stanza.getTo(), received.getId(), stanza);
                }
            }
        }, MESSAGES_WITH_DELIVERY_RECEIPT);


        // Answers every incoming receipt request. The auto receipt mode is not consulted here.
        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza packet)
                    throws SmackException.NotConnectedException, InterruptedException {
                Jid from = packet.getFrom();
                XMPPConnection connection = connection();
                // A null result means the request had no stanza ID. It is logged and no receipt is
                // sent.
                Message receiptMessage = receiptMessageFor((Message) packet);
                if (receiptMessage == null) {
                    LOGGER.warning("Received message stanza with receipt request from '" + from
                                    + "' without a stanza ID set. Message: " + packet);
                    return;
                }

                connection.sendStanza(receiptMessage);
            }
        }, MESSAGES_WITH_DEVLIERY_RECEIPT_REQUEST);

    }

    /**
     * Add a listener for receipt notifications.
     *
     * @param listener
     */
    public void addServerReceivedListener(ProcessOneReceiptListener listener) {
        receiptListeners.add(listener);
    }

    /**
     * The ProcessOneMessageReceiptManager instance will automatically add delivery receipt requests to all normal and with message body containing
     * outgoing messages that do not already have a delivery receipt.
     * <p>
     * Use {@link #dontAutoAddDeliveryReceiptRequests()} to disable this behavior.
     * </p>
     */
    public void autoAddDeliveryReceiptRequests() {
        // Both add and remove use the same static listener instance, which lets
        // removePacketInterceptor find it.
        connection().addPacketInterceptor(AUTO_ADD_DELIVERY_RECEIPT_REQUESTS_LISTENER, MESSAGES_TO_REQUEST_RECEIPTS_FOR);
    }

    /**
     * Stops Smack from automatically adding a delivery receipt request to every outgoing message.
     */
    public void dontAutoAddDeliveryReceiptRequests() {
        connection().removePacketInterceptor(AUTO_ADD_DELIVERY_RECEIPT_REQUESTS_LISTENER);
    }

    /**
     * The automatic receipt mode set of this ProcessOneMessageReceiptManager instance.
     *
     * @return the auto receipt mode
     */
    public AutoReceiptMode getAutoReceiptMode() {
        return autoReceiptMode;
    }

    /**
     * Indicates if the provided JID supports delivery receipts.
     *
     * @param jid
     * @return true if the jid supports delivery receipts.
     * @throws SmackException
     * @throws XMPPException
     * @throws InterruptedException
     */
    public boolean isSupported(Jid jid) throws SmackException, XMPPException, InterruptedException {
        return ServiceDiscoveryManager.getInstanceFor(connection()).supportsFeature(jid, "urn:xmpp:receipts");
    }

    /**
     * Remove a listener for receipt notifications.
     *
     * @param listener
     */
    public void removeServerReceivedListener(ProcessOneReceiptListener listener) {
        receiptListeners.remove(listener);
    }

    /**
     * Set the automatic receipt mode of this ProcessOneMessageReceiptManager instance to the given mode.
     *
     * @param mode
     */
    public void setAutoReceiptMode(AutoReceiptMode mode) {
        autoReceiptMode = mode;
    }

    /**
     * Adds the address extension, assigning a stanza ID if missing, and sends the message. Send
     * failures are printed and not passed to the caller.
     */
    public void sendAddressMessage(Message message, String text, List<BareJid> addresses){

        AddressReceipt.addTo(message, addresses);

        try {
            this.connection().sendStanza(message);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns null for a null or empty id list. Example: ids "a" and "b" with type chat give one
     * message with body "Read" and a ReadReceipt listing both. Other types carry only the
     * extension.
     */
    public Message getReadMessageFor(Jid from,List<String> ids,Message.Type type) {
        if( ids!=null && ids.size()>0) {
            Message receiptMessage = new Message(from, type);
            if (type == Message.Type.chat) {
                receiptMessage.setBody("Read");
            }
            receiptMessage.addExtension(new ReadReceipt(ids));

            return receiptMessage;
        }
        return  null;
    }
    /**
     * Sends nothing for a null or empty id list; that case only logs a warning.
     */
    public void readMessageFor(Jid from, List<String> ids, Message.Type type)
            throws SmackException.NotConnectedException, InterruptedException {

        XMPPConnection connection = connection();
        Message receiptMessage = getReadMessageFor(from, ids,type);
        if (receiptMessage == null) {
            LOGGER.warning("Received message stanza with receipt request from '" + from
                    + "' without a stanza ID set. Message: " + ids);
            return;
        }

        connection.sendStanza(receiptMessage);
    }
    /**
     * The auto receipt modes a ProcessOneMessageReceiptManager instance can be set to.
     *
     * @see #defaultAutoReceiptMode
     */
    public enum AutoReceiptMode {

        /**
         * Within this class the mode is only stored and returned, and no listener here acts on it.
         */
        disabled,

        ifIsSubscribed,

        always;

    }

}
