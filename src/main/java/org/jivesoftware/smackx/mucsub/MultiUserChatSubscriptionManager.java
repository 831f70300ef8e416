/*
 * Per-connection manager for MUC subscriptions, created for each new connection by a registry
 * listener and fetched through getInstanceFor. Its constructor adds an async stanza listener that
 * passes each incoming pubsub event, with its delay information, to every registered
 * MucSubEventListener. The other methods are blocking request/reply calls. Each sends a subscribe,
 * unsubscribe or subscriptions IQ, or a disco query, and waits on nextResultOrThrow for the
 * answer.
 */
package org.jivesoftware.smackx.mucsub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPConnectionRegistry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.NotFilter;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.mucsub.element.MucSubElements;
import org.jivesoftware.smackx.mucsub.element.MucSubscribeIQ;
import org.jivesoftware.smackx.mucsub.element.MucSubscriptionsIQ;
import org.jivesoftware.smackx.mucsub.element.MucUnSubscribeIQ;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jxmpp.jid.DomainBareJid;
import org.jxmpp.jid.Jid;

public class MultiUserChatSubscriptionManager extends Manager {

    static {
        // Registering at class load means any connection created later gets a manager, and with it
        // the event listener, without the caller asking.
        XMPPConnectionRegistry.addConnectionCreationListener(new ConnectionCreationListener() {
            @Override
            public void connectionCreated(XMPPConnection connection) {
                getInstanceFor(connection);
            }
        });
    }

    /**
     * Keyed weakly by connection; getInstanceFor reads and writes it under the class lock.
     */
    public static final Map<XMPPConnection, MultiUserChatSubscriptionManager> INSTANCES = new WeakHashMap<>();

    /**
     * Copy-on-write, so the dispatch loop iterates a snapshot and listeners added or removed
     * during dispatch do not disturb it; a listener added twice is held once.
     */
    public final Set<MucSubEventListener> eventListeners = new CopyOnWriteArraySet<>();

    /**
     * Synchronized so two threads asking for the same connection get one shared manager rather
     * than two.
     */
    public static synchronized MultiUserChatSubscriptionManager getInstanceFor(XMPPConnection connection) {
        MultiUserChatSubscriptionManager mucSubManager = INSTANCES.get(connection);
        if (mucSubManager == null) {
            mucSubManager = new MultiUserChatSubscriptionManager(connection);
            INSTANCES.put(connection, mucSubManager);
        }
        return mucSubManager;
    }

    /**
     * Construct class for XEP-0045: Multi-user chat.
     *
     * @param connection the XMPP connection to get handled.
     */
    public MultiUserChatSubscriptionManager(XMPPConnection connection) {
        super(connection);

        // Each construction adds its own stanza listener; getInstanceFor is what keeps it to one
        // manager per connection.
        StanzaListener stanzaListener = new StanzaListener() {

            @Override
            public void processStanza(Stanza stanza) throws SmackException.NotConnectedException, InterruptedException {
                EventElement ee = EventElement.from(stanza);
                // Null when the message carries no delay element; listeners then receive null as
                // the timestamp.
                DelayInformation delay = DelayInformation.from(stanza);
                // Stanzas that yield no event element reach no listener.
                if (ee != null) {
                    for (MucSubEventListener listener : eventListeners) {
                        listener.onEvents(ee, delay);
                    }
                }
            }
        };

        // Async, so listener callbacks run on a thread other than the one reading the stream.
        connection.addAsyncStanzaListener(stanzaListener, MUCSUB_EVENT_FILTER);
    }

    // Matches non-error messages carrying a pubsub event
    public static final StanzaFilter MUCSUB_EVENT_FILTER = new AndFilter(
            StanzaTypeFilter.MESSAGE,
            new StanzaExtensionFilter("event", EventElement.NAMESPACE),
            new NotFilter(MessageTypeFilter.ERROR));

    /**
     * Adds a stanza (or event) listener for xep-0060 node events.
     *
     * @param mucSubEventListener the listener
     */
    public void addMucSubEventListener(MucSubEventListener mucSubEventListener) {
        eventListeners.add(mucSubEventListener);
    }

    /**
     * Removes a stanza (or event) listener for xep-0060 node event.
     *
     * @param mucSubEventListener the listener.
     */
    public void removeMucSubEventListener(MucSubEventListener mucSubEventListener) {
        eventListeners.remove(mucSubEventListener);
    }


    /**
     * Discovers all subscriptions on the FIRST mucservice of the server with the specified connection
     * in Smack
     *
     * @return a list of subscriptions.
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NotConnectedException
     * @throws InterruptedException
     * @throws SmackException.NoResponseException
     */

    public List<Jid> getListOfSubscriptions() throws XMPPException.XMPPErrorException, SmackException.NotConnectedException, InterruptedException, SmackException.NoResponseException {
        // Only the first discovered MUC service is used; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        List<DomainBareJid> mucServices = MultiUserChatManager.getInstanceFor(connection()).getXMPPServiceDomains();

        MucSubscriptionsIQ iq = new MucSubscriptionsIQ();
        iq.setType(IQ.Type.get);
        iq.setTo(mucServices.get(0));

        // nextResultOrThrow throws on an error reply or a timeout; the cast relies on the reply
        // being parsed as a MucSubscriptionsIQ.
        MucSubscriptionsIQ reply = (MucSubscriptionsIQ) connection().createStanzaCollectorAndSend(iq).nextResultOrThrow();
        List<Jid> subscribers = new ArrayList<>();

        // getSubscriptions returns a copy, so this loop is unaffected by later changes to the
        // reply.
        for (MucSubElements.SubscriptionElement se : reply.getSubscriptions()) {
            subscribers.add( se.getJid());
        }

        return subscribers;
    }

    /**
     * Gets a list of subscriptions for specific Muc.
     *
     * @param chatroom the room to query
     * @return a list of subscriber jids
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NotConnectedException
     * @throws InterruptedException
     * @throws SmackException.NoResponseException
     */

    public List<Jid> getSubscribers(Jid chatroom) throws XMPPException.XMPPErrorException, SmackException.NotConnectedException, InterruptedException, SmackException.NoResponseException {
        // Same request as getListOfSubscriptions, but addressed to one room rather than the MUC
        // service.
        MucSubscriptionsIQ iq = new MucSubscriptionsIQ();
        iq.setType(IQ.Type.get);
        iq.setTo(chatroom);

        MucSubscriptionsIQ reply = (MucSubscriptionsIQ) connection().createStanzaCollectorAndSend(iq).nextResultOrThrow();
        List<Jid> subscribers = new ArrayList<>();

        for (MucSubElements.SubscriptionElement se : reply.getSubscriptions()) {
            subscribers.add( se.getJid());
        }

        return subscribers;
    }

    /**
     * Has the first muc service of the server support for mucsub.
     *
     * @return true if mucsub is supported
     * @throws XMPPException.XMPPErrorException
     * @throws SmackException.NotConnectedException
     * @throws InterruptedException
     * @throws SmackException.NoResponseException
     */

    public boolean isSupportedByServer() throws XMPPException.XMPPErrorException, SmackException.NotConnectedException, InterruptedException, SmackException.NoResponseException {
        List<DomainBareJid> mucServices = MultiUserChatManager.getInstanceFor(connection()).getXMPPServiceDomains();
        // Asks the first MUC service, through disco, whether it advertises the mucsub namespace;
        // an empty service list throws as in getListOfSubscriptions.
        return ServiceDiscoveryManager.getInstanceFor(connection()).supportsFeature(mucServices.get(0), MucSubElements.NAMESPACE);
    }

    /**
     * Subscribe to a node.
     *
     * @return true if subscription is successful
     */
    public boolean subscribe(Jid roomJid, Jid subscriberBareJid, String nick, String pass, List<String> nodes) throws SmackException.NotConnectedException, InterruptedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        // Each node name becomes an event child; for example, nodes ["messages"] yields <event
        // node='messages'/>. An empty list sends a subscribe with no children.
        List<MucSubElements.EventElement> nodesToSub = new ArrayList<>();

        for (String s : nodes){
            nodesToSub.add(new MucSubElements.EventElement(s));
        }

        // A null nick or password is left out of the request, because optAttribute skips null
        // values.
        MucSubscribeIQ mucSubscribeIQ = new MucSubscribeIQ(nick, pass, subscriberBareJid, nodesToSub);
        mucSubscribeIQ.setTo(roomJid);
        mucSubscribeIQ.setType(IQ.Type.set);
        // Blocks until the room answers; error replies and timeouts surface as exceptions.
        IQ response = (IQ) connection().createStanzaCollectorAndSend(mucSubscribeIQ).nextResultOrThrow();

        if (response.getType() == IQ.Type.result) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parameter order is subscriber then room, the reverse of subscribe.
     */
    public boolean unSubscribe( Jid subscriberJid, Jid roomJid) throws SmackException.NotConnectedException, InterruptedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {

        MucUnSubscribeIQ mucUnSubscribeIQ = new MucUnSubscribeIQ(subscriberJid);
        mucUnSubscribeIQ.setTo(roomJid);
        mucUnSubscribeIQ.setType(IQ.Type.set);
        IQ response = (IQ) connection().createStanzaCollectorAndSend(mucUnSubscribeIQ).nextResultOrThrow();

        if (response.getType() == IQ.Type.result) {
            return true;
        } else {
            return false;
        }
    }
}
