/*
 * Turns app requests into XMPP traffic and store updates, and incoming stanzas back into stored
 * messages and events. The Smack listeners and several request handlers post their work to one
 * single-thread executor, so stanza handling, presence, room events and file sends run one at a
 * time. An outgoing message is stored as SENDING, handed to send(), and finishSend marks it ERROR
 * if that fails; on success it stays SENDING until a receipt raises it through
 * updateMessageStatus. connect() must succeed first, because send() and the receipt senders check
 * isConnected and do nothing while it is false. After a login made by connect(), the store's
 * failed outgoing messages are queued for resending. pendingMessages and processedStanzas are
 * shared by the listener threads and the executor.
 */
package app.request.handler;

import app.calllog.db.ContactDataStore;
import app.calllog.db.GroupMemberDao;
import app.calllog.db.MessageDao;
import app.event.EventDispatcher;
import app.file.upload.FileUploader;
import app.file.upload.ServiceFactory;
import app.file.upload.UploadListener;
import app.notify.MessageCenter;
import app.notify.NotificationCenter;
import app.notify.NotificationCenter3;
import app.offline.fetch.OfflineMessageFetcher;
import app.parcel.FileAttachment;
import app.parcel.GiphyItemsResponse;
import app.parcel.LanguageInfo;
import app.parcel.SignedRequest;
import app.parcel.TranslationMapResponse;
import app.parcel.TranslationsResponse;
import app.request.TaskExecutor;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.PhoneNumberFormatter;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ApplicationCycleHandler;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.calling.impl.models.FreeCallInfo;
import com.valretia.zippie.calling.session.FreeCallSession;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.DetectedLanguageObject;
import com.valretia.zippie.entities.MassResponse;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageSettingObject;
import com.valretia.zippie.entities.MessageThreadObject;
import com.valretia.zippie.entities.MicrosoftTranslateCountryObject;
import com.valretia.zippie.entities.PresenceObject;
import com.valretia.zippie.entities.TranslateConversation;
import com.valretia.zippie.entities.TranslateObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.enums.TranslateStatus;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.csi.ClientStateIndicationManager;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.forward.packet.Forwarded;
import org.jivesoftware.smackx.iqlast.LastActivityManager;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.mucsub.MucSubEventListener;
import org.jivesoftware.smackx.mucsub.MultiUserChatSubscriptionManager;
import org.jivesoftware.smackx.proccessonereceipt.receipts.ProcessOneMessageReceiptManager;
import org.jivesoftware.smackx.proccessonereceipt.receipts.ProcessOneReceiptListener;
import org.jivesoftware.smackx.proccessonereceipt.receipts.DelayedReceipt;
import org.jivesoftware.smackx.proccessonereceipt.receipts.OfflineReceipt;
import org.jivesoftware.smackx.proccessonereceipt.receipts.OnSenderServerReceipt;
import org.jivesoftware.smackx.proccessonereceipt.receipts.ReadReceipt;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import net.jallelio.sm.packet.Push;
import net.jallelio.sm.provider.PushFeatureProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit.mime.TypedString;

/**
 * The chat side of the app: one XMPP connection to the chat server that the settings name, the
 * login on it, and every message request. Outgoing messages are stored first and sent with their
 * seqSend as stanza id, so the receipts that come back (server, delivered, read) update them by
 * that id; incoming messages are stored, acknowledged and announced through EventDispatcher.
 */
public class ChatService extends BaseController {

    /**
     * 5222 is the standard XMPP client port. connect() always uses it, with
     * Constants.CALL_URL_DOMAIN as the socket host, whatever XMPP domain the settings name.
     */
    public static final int XMPP_PORT = 5222;
    /**
     * The resource part of this client's full address. connect() passes it to the configuration,
     * so every login from this app uses the same resource.
     */
    public static final String RESOURCE = "android";
    /** The GIF service; its key is empty, as the app ships none. */
    public static final String GIPHY_URL = Constants.URL_DOMAIN;
    public static final String GIPHY_API_KEY = "";

    /**
     * Read without a lock by the static sendStatus. While this is still null, sendStatus records
     * nothing except a local SENT status. getInstance sets it once.
     */
    public static volatile ChatService instance;

    static {
        // The server's receipts and push feature come in as these elements.
        ProviderManager.addExtensionProvider(ReadReceipt.ELEMENT, ReadReceipt.NAMESPACE, new ReadReceipt.Provider());
        // The providers are registered on the global ProviderManager while the class loads. They
        // are therefore in place before connect() builds any connection that could parse these
        // receipt elements.
        ProviderManager.addExtensionProvider(OnSenderServerReceipt.ELEMENT, OnSenderServerReceipt.NAMESPACE, new OnSenderServerReceipt.Provider());
        ProviderManager.addExtensionProvider(DelayedReceipt.ELEMENT, DelayedReceipt.NAMESPACE, new DelayedReceipt.Provider());
        ProviderManager.addExtensionProvider(OfflineReceipt.ELEMENT, OfflineReceipt.NAMESPACE, new OfflineReceipt.Provider());
        ProviderManager.addStreamFeatureProvider(Push.PushFeature.ELEMENT, Push.NAMESPACE, (ExtensionElementProvider) new PushFeatureProvider());
    }

    /**
     * Null until connect() builds it, and null again after shutdown(). isEnabled tests only this
     * field. isConnected also requires the connection to be connected and logged in.
     */
    public XmppConnection connection;
    public final AtomicBoolean standbyEnabled = new AtomicBoolean(true);
    /**
     * One worker thread, so incoming stanzas, presence updates, room events and the tasks queued
     * by request handlers run one at a time in the order they were queued. A slow task holds up
     * everything behind it.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Maps a stanza id (the message's seqSend) to the address it was sent to. send() adds the
     * entry just before sendStanza and removes it if sending throws. clearPending removes single
     * ids, and shutdown() clears the whole map.
     */
    public final Map<String, String> pendingMessages = new ConcurrentHashMap<>();
    /**
     * An access-ordered LinkedHashMap (the third constructor argument is true) used as a bounded
     * set of incoming stanza ids. The synchronized wrapper lets listener threads and the executor
     * share it. In isAlreadyProcessed, a single put both records an id and reports whether it was
     * already there.
     */
    public final Map<String, Boolean> processedStanzas = Collections.synchronizedMap(
            new LinkedHashMap<String, Boolean>(64, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
                    // The check runs after each insertion. The put that brings the map to 501 ids
                    // evicts the least recently touched one, so the map holds at most 500 ids, and
                    // an older id counts as new again.
                    return size() > 500;
                }
            });
    public boolean groupSyncEnabled = true;
    /**
     * Held only by getMessageThread, which is separate from the instance monitor that connect()
     * and shutdown() lock.
     */
    public final Object threadLoadLock = new Object();
    /**
     * Stops registerListeners from adding a second AppLifecycleListener when a new connection is
     * built after shutdown(). The flag is set only after the listener was added, so a failed
     * attempt is tried again at the next registration.
     */
    private boolean lifecycleListenerAdded;

    public ChatService(ZippieApplication application) {
        super(application);
    }

    /**
     * Double-checked creation on the volatile field. Once the instance exists, the application
     * passed on later calls is ignored.
     */
    public static ChatService getInstance(ZippieApplication application) {
        if (instance == null) {
            synchronized (ChatService.class) {
                if (instance == null) {
                    instance = new ChatService(application);
                }
            }
        }
        return instance;
    }

    /**
     * The chat connection; the app puts it on standby (client state inactive) while it is in the
     * background.
     */
    public static class XmppConnection extends XMPPTCPConnection {
        public XmppConnection(XMPPTCPConnectionConfiguration configuration) {
            super(configuration);
        }

        /**
         * Does nothing when the server does not offer client state indication. Otherwise true
         * sends the inactive state and false sends the active state. Either way it throws if the
         * connection has dropped.
         */
        public void setStandbyMode(boolean standby) throws SmackException.NotConnectedException, InterruptedException {
            if (!ClientStateIndicationManager.isSupported(this)) {
                return;
            }
            if (standby) {
                ClientStateIndicationManager.inactive(this);
            } else {
                ClientStateIndicationManager.active(this);
            }
        }
    }

    //region connection

    public XmppConnection getConnection() {
        return connection;
    }

    public boolean isConnected() {
        // All three conditions must hold: a connection object, a live socket and a finished login.
        // A connection that is up but not yet authenticated therefore counts as offline for send()
        // and the receipt senders.
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    /**
     * True once chat has been started for the signed-in user.
     */
    public boolean isEnabled() {
        // Stays true while the link is down or the session has ended on the server side. It turns
        // false only when shutdown() clears the connection.
        return connection != null;
    }

    public static ExecutorService getExecutor(ChatService service) {
        return service.executor;
    }

    /**
     * Connects to the chat server of the stored account and logs in with its stored password.
     */
    public synchronized void connect() throws Exception {
        // All three values come from the stored settings. The user id is also the login name, and
        // joinRoom uses it as this user's nickname in rooms.
        String user = SaveData.getInstance().getRCSUserId();
        String password = SaveData.getInstance().getRCSUserPassword();
        String domain = SaveData.getInstance().getXmppServer();
        // Without a user id or password it throws before touching the network, so the caller sees
        // IllegalStateException rather than a login error.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            throw new IllegalStateException("No chat account stored");
        }
        // An empty stored XMPP server falls back to the same domain that is always used as the
        // socket host.
        if (TextUtils.isEmpty(domain)) {
            domain = Constants.CALL_URL_DOMAIN;
        }
        // The connection and its listeners are built only once. Later calls reuse them, so a
        // changed stored account or server takes effect only after shutdown() has cleared the
        // connection. Security mode ifpossible uses TLS when the server offers it and goes on
        // without it otherwise.
        if (connection == null) {
            XMPPTCPConnectionConfiguration configuration = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(domain)
                    .setHost(Constants.CALL_URL_DOMAIN)
                    .setPort(XMPP_PORT)
                    .setUsernameAndPassword(user, password)
                    .setResource(RESOURCE)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                    .setSendPresence(true)
                    .build();
            connection = new XmppConnection(configuration);
            registerListeners(connection);
            // From here on Smack reconnects by itself after a dropped link. The listeners stay on
            // the same connection object, so nothing has to be registered again.
            ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
        }
        // Each step is skipped when it is already done. Calling connect() on a live, logged-in
        // session does nothing, while calling it on a dropped one reconnects and logs in again.
        if (!connection.isConnected()) {
            connection.connect();
        }
        if (!connection.isAuthenticated()) {
            connection.login();
            // onLoggedIn follows only a login made here. An automatic reconnection by Smack does
            // not pass through this line, so it does not trigger the resend or the archive fetch.
            onLoggedIn();
        }
    }

    /**
     * Called from connect() once for each new connection object. Every listener hands its work to
     * the single executor, so Smack's listener threads do not wait on the store or the network.
     */
    public void registerListeners(final XmppConnection xmpp) {
        xmpp.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza) {
                // MessageStanzaFilter decides which stanzas reach this point. The whole stanza is
                // passed to PacketTask, which runs on the executor.
                executor.execute(new PacketTask(ChatService.this, stanza));
            }
        }, new MessageStanzaFilter(this));
        xmpp.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza) {
                // A presence without a sender is dropped. The receive time is taken here, not when
                // the executor reaches the task, so a queue delay does not change the timestamp.
                if (stanza instanceof Presence && stanza.getFrom() != null) {
                    executor.execute(new PresenceUpdateTask(ChatService.this, stanza.getFrom(), DateUtils.now(), (Presence) stanza));
                }
            }
        }, new StanzaTypeFilter(Presence.class));
        MultiUserChatSubscriptionManager.getInstanceFor(xmpp).addMucSubEventListener(new MucSubEventListener() {
            @Override
            public void onEvents(EventElement event, DelayInformation delay) {
                executor.execute(new MucSubEventTask(ChatService.this, event, delay));
            }
        });
        // Wrapped because getting the cycle handler can throw. A failure only skips the lifecycle
        // listener; the stanza and room listeners above are already registered.
        try {
            if (!lifecycleListenerAdded) {
                ApplicationCycleHandler.get(application).addListener(new AppLifecycleListener(this));
                lifecycleListenerAdded = true;
            }
        } catch (Exception e) {
            ZippiLog.w("ChatService::no application cycle handler: " + e);
        }
        // Server receipts go through SentStatusTask on the executor. The other receipt kinds call
        // updateMessageStatus directly on the listener's thread.
        ProcessOneMessageReceiptManager.getInstanceFor(xmpp).addServerReceivedListener(new ProcessOneReceiptListener() {
            @Override
            public void onServerReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt) {
                executor.execute(new SentStatusTask(ChatService.this, fromJid, receiptId));
            }

            @Override
            public void onDelayedReceiptReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt) {
                // Delayed and offline receipts are both recorded as SENT, the same level as a
                // server receipt. updateMessageStatus ignores them when the stored message already
                // has a higher status code.
                updateMessageStatus(fromJid, OutgoingMessageStatusType.SENT, receiptId);
            }

            @Override
            public void onOfflineReceiptReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt) {
                updateMessageStatus(fromJid, OutgoingMessageStatusType.SENT, receiptId);
            }

            @Override
            public void onReceiptReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt) {
                updateMessageStatus(fromJid, OutgoingMessageStatusType.DELIVERED, receiptId);
            }

            @Override
            public void onReadReceiptReceived(Jid fromJid, Jid toJid, List<String> receiptIds, Stanza receipt) {
                // One read receipt can name several messages. Each id is raised to SEEN on its
                // own, and updateMessageStatus skips ids that are unknown or belong to received
                // messages.
                for (String id : receiptIds) {
                    updateMessageStatus(fromJid, OutgoingMessageStatusType.SEEN, id);
                }
            }
        });
    }

    /**
     * After a login: carbons on, pending messages out, offline history in.
     */
    public void onLoggedIn() {
        // Observers hear of the login first. Carbons, the three background tasks, the resend and
        // the archive fetch all start after that.
        EventDispatcher.getInstance().notifyLoginState(true);
        try {
            // Carbons make the server copy messages sent or received by this account's other
            // clients to this one. A failure is only logged, and the login still stands.
            CarbonManager carbons = CarbonManager.getInstanceFor(connection);
            if (carbons.isSupportedByServer()) {
                carbons.enableCarbons();
            }
        } catch (Exception e) {
            ZippiLog.w("ChatService::carbons not enabled: " + e);
        }
        // These three go to the shared TaskExecutor, not to this class's single-thread executor,
        // so they do not queue behind incoming stanzas.
        TaskExecutor.getInstance().submit(new CreateGcmTask(this));
        TaskExecutor.getInstance().submit(new ContactInstallTask(this));
        TaskExecutor.getInstance().submit(new AccountSyncTask(this));
        // The failed outgoing messages are queued for resending before the archive fetch begins.
        resendFailedMessages();
        fetchArchive();
    }

    /**
     * Fetches what the server kept while this user was away, and keeps the server told how far
     * the app has read.
     */
    public void fetchArchive() {
        // Any exception from the fetcher is logged and swallowed. Callers such as
        // fetchMessageArchive still report success.
        try {
            OfflineMessageFetcher fetcher = OfflineMessageFetcher.getInstance(connection);
            fetcher.startFetching();
            fetcher.startPeriodicUpdate();
        } catch (Exception e) {
            ZippiLog.w("ChatService::fetchArchive " + e);
        }
    }

    /**
     * Drops the current session and logs in again, so that the server sends what it kept.
     */
    public void refreshConnection() throws Exception {
        // disconnect() ends the session but keeps the connection object. connect() then reuses it,
        // with its listeners, logs in again and so runs onLoggedIn.
        if (connection != null) {
            connection.disconnect();
        }
        connect();
    }

    public void updateStandby(boolean standby) {
        standbyEnabled.set(standby);
    }

    /**
     * Only the stored session id is cleared; the live connection is left as it is.
     */
    public static void clearPresence() {
        SaveData.getInstance().setXmppSessionId("");
    }

    /**
     * Synchronized with connect(), so a shutdown cannot interleave with building a connection or
     * logging in. The fetcher is released before the disconnect. Clearing the field makes the next
     * connect() build a new connection and register the listeners again. Rows still SENDING in the
     * store are not touched.
     */
    public synchronized void shutdown() {
        if (connection != null) {
            OfflineMessageFetcher.getInstance(connection).release();
            connection.disconnect();
            connection = null;
        }
        pendingMessages.clear();
        EventDispatcher.getInstance().notifyLoginState(false);
    }

    public void handleLogin(AppRequest request, Bundle bundle) {
        // The answer to the request comes from LoginRunnable once the executor runs it, not from
        // this method.
        executor.execute(new LoginRunnable(this, bundle, request));
    }

    public void handleIsLogin(AppRequest request, Bundle bundle) {
        // The status is always FINISHED; the login state travels in the bundle under
        // dataapiresult.
        bundle.putBoolean("dataapiresult", isConnected());
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void handleLogout(AppRequest request, Bundle bundle) {
        shutdown();
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    /**
     * An exception is mapped as BaseController does; without one the request is answered with the
     * state of the chat login.
     */
    public void handleError(AppRequest request, Bundle bundle, Object error) {
        // The cast selects the overload that takes an Exception. Passing error uncast would
        // resolve to this method again.
        if (error instanceof Exception) {
            handleError(request, bundle, (Exception) error);
        } else {
            // Without an exception the status reflects the login: FINISHED while connected and
            // logged in, FAILED otherwise.
            sendResult(isConnected() ? AppRequest.REQUEST_STATUS.STATUS_FINISHED : AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    public void reportStatus(AppRequest.REQUEST_STATUS status, AppRequest request, Bundle bundle) {
        sendResult(status, request, bundle);
    }

    public static void processRequest(ChatService service, AppRequest request, Bundle extras) {
        service.sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, extras);
    }

    /**
     * Asks the server how many seconds the contact has been idle and turns that into an absolute
     * time in milliseconds. For example, now = 1,000,000 ms and 30 s idle gives 970,000. Any
     * exception gives -1, which presenceOf reads as offline.
     */
    public long getLastActivity(String rcsUserId) {
        try {
            LastActivity activity = LastActivityManager.getInstanceFor(connection)
                    .getLastActivity(JidCreate.bareFrom(ContactHelper.toFullJid(rcsUserId)));
            return DateUtils.now() - activity.getIdleTime() * 1000;
        } catch (Exception e) {
            return -1;
        }
    }

    public ArrayList<AccountObject> fetchAccounts(ArrayList<String> rcsUserIds) {
        return ContactHelper.fetchAccounts(rcsUserIds);
    }

    public boolean isGroupSyncEnabled() {
        return groupSyncEnabled;
    }

    /**
     * Joins the group's room again so that its member list and missed messages come in.
     */
    public static void syncGroup(ChatService service, String groupId) {
        // A failure is only logged, so the caller gets no sign that the room could not be joined.
        try {
            service.joinRoom(groupId);
        } catch (Exception e) {
            ZippiLog.w("ChatService::syncGroup " + groupId + ": " + e);
        }
    }

    /**
     * The group id goes through getLocalPart and then resolveConferenceJid to form the room
     * address.
     */
    public MultiUserChat joinRoom(String groupId) throws Exception {
        MultiUserChat room = MultiUserChatManager.getInstanceFor(connection)
                .getMultiUserChat(JidCreate.entityBareFrom(ContactHelper.resolveConferenceJid(ContactHelper.getLocalPart(groupId))));
        // Joining only when not yet joined makes repeated calls cheap; the group and send paths
        // here call joinRoom first. The nickname is this user's stored id, and the subject
        // listener is added together with a fresh join.
        if (!room.isJoined()) {
            room.join(Resourcepart.from(SaveData.getInstance().getRCSUserId()));
            room.addSubjectUpdatedListener(new RoomSubjectListener(this));
        }
        return room;
    }

    //endregion

    //region incoming

    public boolean isAlreadyProcessed(Message message) {
        // A message without a stanza id is never treated as a repeat. For any other message, the
        // first call with a given id returns false, and later calls return true while the id is
        // among the last 500.
        String id = message.getStanzaId();
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return processedStanzas.put(id, Boolean.TRUE) != null;
    }

    public boolean isCarbon(Message message) {
        // True for both sent and received carbons; handleCarbon tells the two apart.
        return CarbonExtension.from(message) != null;
    }

    /**
     * A received carbon (a message to this account that reached another client) goes to
     * ForwardedReceiptRunnable on the executor. A sent carbon (this account's message from another
     * client) is stored right away on the calling thread.
     */
    public static void handleCarbon(ChatService service, CarbonExtension carbon) {
        Forwarded forwarded = carbon.getForwarded();
        if (carbon.getDirection() == CarbonExtension.Direction.received) {
            service.executor.execute(new ForwardedReceiptRunnable(service, forwarded, false));
        } else {
            service.storeForwardedMessage(forwarded);
        }
    }

    public void storeForwardedMessage(Forwarded forwarded) {
        // The task runs synchronously on the caller's thread, not on the executor.
        new ForwardedMessageTask(this, forwarded).run();
    }

    /**
     * The choice depends only on the body. A bodyless error stanza therefore goes to
     * handleBodylessMessage from here, while handleMessage would pass it to MessageStatusRunnable.
     */
    public static void handleIncomingMessage(ChatService service, Message message, long timestamp, boolean fromHistory) {
        if (message.getBody() == null) {
            handleBodylessMessage(service, message);
        } else {
            handleMessage(service, message, timestamp, fromHistory);
        }
    }

    /**
     * Stores one chat message. A message of this user (a carbon of what it sent elsewhere, or the
     * room's echo of its own group message) is stored as sent; any other one as received, and its
     * sender is told that it arrived.
     */
    public static void handleMessage(ChatService service, Message message, long timestamp, boolean fromHistory) {
        // handleMessage is also called directly, so it repeats the body check. Unlike
        // handleIncomingMessage, it lets error stanzas without a body reach the branch below.
        if (message.getBody() == null && message.getType() != Message.Type.error) {
            handleBodylessMessage(service, message);
            return;
        }
        if (message.getType() == Message.Type.error) {
            // An error reply for a message is handed to MessageStatusRunnable, and nothing is
            // stored.
            service.executor.execute(new MessageStatusRunnable(service, message));
            return;
        }
        // The body is parsed back into the content object that send() writes with getJsonMessage.
        // Without a seqSend the message is dropped, because seqSend is the key that lookups and
        // receipts use.
        MessageContentBodyObject content = new MessageContentBodyObject(message.getBody());
        if (TextUtils.isEmpty(content.getSeqSend())) {
            return;
        }
        boolean group = message.getType() == Message.Type.groupchat;
        Jid from = message.getFrom();
        // In a room the sender is the resource part of the from address, that is the member's
        // nickname, or blank when there is none. In a one-to-one chat the sender is the local part
        // of the bare from address.
        String sender = group ? (from.getResourceOrNull() == null ? "" : from.getResourceOrNull().toString())
                : ContactHelper.getLocalPart(from.asBareJid().toString());
        String me = SaveData.getInstance().getRCSUserId();
        boolean own = ContactHelper.isSameUser(sender, me);
        if (group) {
            // For group messages the group id is the local part of the room's bare address.
            content.setGroupId(ContactHelper.getLocalPart(from.asBareJid().toString()));
        }
        // This user's own message is already stored, so the stored row is only raised to SENT and
        // no duplicate row is inserted.
        if (own && MessageDao.getInstance().hasMessageWithSeqSend(content.getSeqSend())) {
            updateMessageStatus(from, OutgoingMessageStatusType.SENT, content.getSeqSend());
            return;
        }
        MessageObject object = new MessageObject();
        // For this user's own one-to-one message the partner is the recipient, not the sender.
        // Group messages, and own messages with no recipient, keep the sender.
        String partner = own && !group && message.getTo() != null
                ? ContactHelper.getLocalPart(message.getTo().asBareJid().toString()) : sender;
        object.setUserId(partner);
        // 1 marks a received row and 0 an outgoing one. updateMessageStatus later ignores rows
        // marked 1.
        object.setIsReceiver(own ? 0 : 1);
        if (own) {
            content.setStatus(OutgoingMessageStatusType.SENT.getTypeCode());
        }
        // A timestamp of zero or less, as handleRequest passes when no time was given, is replaced
        // by now.
        object.setDeliveryDate(timestamp > 0 ? timestamp : DateUtils.now());
        object.setMessageContentBodyObject(content);
        // A negative insert result stops everything below: no event, no delivered receipt, no
        // notification.
        if (MessageDao.getInstance().insertMessage(object) < 0) {
            return;
        }
        EventDispatcher.getInstance().notifyMessageChanged(true, !own, object);
        if (!own) {
            // Only messages from others get a delivered receipt and a system notification. History
            // messages get receive type 0 and live ones 1.
            service.executor.execute(new DeliveredStatusTask(service, message, from, content.getSeqSend()));
            object.setMessageReceiveType(fromHistory ? 0 : 1);
            NotificationUtils.getInstance().dispatchNotification(ZippieApplication.instance, object, from.toString(), NotificationType.APP_NOTIFICATION_DEFAULT);
        }
        if (!own && content.getMediaType() == MessageMediaType.MESSAGE_SEND_MISS_CALL.getTypeCode()) {
            // a free call from the sender that never rang here: the missed-call notice
            String phone = content.getSenderPhoneNumber();
            // The phone number carried in the content is used to look up the contact for the call
            // entry. sendCallFail is where that number is written.
            NotificationCenter.getInstance().postNotification(NotificationCenter.EVENT_ID_18, new FreeCallSession(DateUtils.now(),
                    new FreeCallInfo(sender, phone, "", false), ContactDataStore.getInstance().getContactByPhone(phone), false, new Date()));
        }
    }

    /**
     * A message without body carries only a typing state.
     */
    public static void handleBodylessMessage(ChatService service, Message message) {
        // Only the chat state extension is read; a bodyless message without one, or without a
        // sender, is ignored. The state is passed on as its enum constant name, the same form that
        // sendTypingEvent parses with valueOf.
        ChatStateExtension state = (ChatStateExtension) message.getExtension(ChatStateExtension.NAMESPACE);
        if (state != null && message.getFrom() != null) {
            EventDispatcher.getInstance().notifyTyping(ContactHelper.getLocalPart(message.getFrom().asBareJid().toString()),
                    state.getChatState().name());
        }
    }

    public static String getSenderJid(ChatService service, String seqSend) {
        // Returns null when no row has this seqSend. Otherwise it returns the full address of the
        // row's stored user id.
        MessageObject message = MessageDao.getInstance().getMessageBySeqSend(seqSend);
        if (message == null) {
            return null;
        }
        return ContactHelper.toFullJid(message.getUserId());
    }

    /**
     * A receipt for a message that this user received: delivered or read. Nothing else is sent.
     */
    public static void sendStatus(Jid recipient, OutgoingMessageStatusType status, String messageId) {
        // Reads the static instance, so callers need no service reference.
        ChatService service = instance;
        // When offline or given no recipient or id, only a SENT status is still recorded locally.
        // DELIVERED and SEEN are dropped, not queued for later.
        if (service == null || !service.isConnected() || recipient == null || TextUtils.isEmpty(messageId)) {
            if (status == OutgoingMessageStatusType.SENT) {
                updateMessageStatus(recipient, status, messageId);
            }
            return;
        }
        try {
            // SENT never goes over the wire. It is recorded against this user's outgoing row with
            // that id.
            if (status == OutgoingMessageStatusType.SENT) {
                updateMessageStatus(recipient, status, messageId);
            } else if (status == OutgoingMessageStatusType.DELIVERED) {
                // The delivered receipt is addressed to the sender's bare address, not to one of
                // the sender's clients.
                Message receipt = new Message(recipient.asBareJid(), Message.Type.chat);
                receipt.addExtension(new DeliveryReceipt(messageId));
                service.connection.sendStanza(receipt);
            } else if (status == OutgoingMessageStatusType.SEEN) {
                // The read receipt names a list holding just this one id.
                ProcessOneMessageReceiptManager.getInstanceFor(service.connection)
                        .readMessageFor(recipient.asBareJid(), Arrays.asList(messageId), Message.Type.chat);
            }
        } catch (Exception e) {
            ZippiLog.w("ChatService::sendStatus " + status + " " + messageId + ": " + e);
        }
    }

    /**
     * A read receipt in a group room, with the time the message was read.
     */
    public static void sendStatusWithTime(ChatService service, Jid recipient, OutgoingMessageStatusType status, String messageId, long time) {
        // The status argument appears only in the log; the stanza is always a group read receipt.
        if (!service.isConnected() || recipient == null) {
            return;
        }
        try {
            Message receipt = new Message(recipient.asBareJid(), Message.Type.groupchat);
            receipt.addExtension(new ReadReceipt(Arrays.asList(messageId)));
            // The read time travels as a decimal string in the body, next to the receipt
            // extension.
            receipt.setBody(String.valueOf(time));
            service.connection.sendStanza(receipt);
        } catch (Exception e) {
            ZippiLog.w("ChatService::sendStatusWithTime " + status + " " + messageId + ": " + e);
        }
    }

    /**
     * Stores what a receipt says of a message that this user sent and tells the screens.
     */
    public static void updateMessageStatus(Jid from, OutgoingMessageStatusType status, String seqSend) {
        // Empty ids, unknown messages and messages this user received are ignored; only outgoing
        // rows change.
        if (TextUtils.isEmpty(seqSend)) {
            return;
        }
        MessageObject message = MessageDao.getInstance().getMessageBySeqSend(seqSend);
        if (message == null || message.getMessageContentBodyObject() == null || message.getIsReceiver() == 1) {
            return;
        }
        // A status whose type code is not above the stored code is dropped, so the stored code
        // only grows. The one exception is a row in ERROR, which any incoming status replaces,
        // even one with a lower code.
        if (message.getMessageContentBodyObject().getStatus() >= status.getTypeCode()
                && message.getMessageContentBodyObject().getStatus() != OutgoingMessageStatusType.ERROR.getTypeCode()) {
            return;
        }
        // The store is written before the in-memory object, and observers receive the updated
        // object under the key result.
        MessageDao.getInstance().updateOutgoingMessageStatus(message.getUserId(), seqSend, status.getTypeCode());
        message.getMessageContentBodyObject().setStatus(status.getTypeCode());
        Bundle bundle = new Bundle();
        bundle.putParcelable("result", message);
        MessageCenter.getInstance().dispatchToObservers(MessageCenter.messageTypeTwo, bundle, 0);
    }

    public static void clearPending(ChatService service, String messageId) {
        // A null id is ignored instead of being passed to the map.
        if (messageId != null) {
            service.pendingMessages.remove(messageId);
        }
    }

    //endregion

    //region outgoing

    public static void storeMessage(ChatService service, MessageObject message) {
        // Forces the row to outgoing and SENDING, whatever the caller set. A delivery date of zero
        // or less becomes now.
        message.setIsReceiver(0);
        message.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SENDING.getTypeCode());
        if (message.getDeliveryDate() <= 0) {
            message.setDeliveryDate(DateUtils.now());
        }
        MessageDao.getInstance().insertMessage(message);
    }

    public static void saveMessage(ChatService service, MessageObject message) {
        storeMessage(service, message);
        // The same store write as storeMessage, followed by an event, so the screens show the new
        // message right away.
        EventDispatcher.getInstance().notifyMessageChanged(true, false, message);
    }

    /**
     * Stores the message, sends it and answers the request with it. Without a connection it stays
     * stored with the error status, to be sent again after the next login.
     */
    public void sendMessage(String participantId, MessageObject message, boolean isGroup, AppRequest request, Bundle extras) {
        MessageContentBodyObject content = message.getMessageContentBodyObject();
        if (isGroup) {
            // The group id stored in the content is what resendFailedMessages later uses to pick
            // the room address.
            content.setGroupId(ContactHelper.getLocalPart(participantId));
        }
        if (TextUtils.isEmpty(message.getUserId())) {
            message.setUserId(ContactHelper.getLocalPart(participantId));
        }
        // A row is inserted only when no row has this seqSend. A resend reuses the existing row
        // and its status until finishSend or a receipt changes it.
        if (!MessageDao.getInstance().hasMessageWithSeqSend(content.getSeqSend())) {
            storeMessage(this, message);
        }
        String target = isGroup ? ContactHelper.resolveConferenceJid(ContactHelper.getLocalPart(participantId))
                : ContactHelper.toFullJid(participantId);
        // The seqSend doubles as the stanza id, which ties the receipts to this row.
        sendMessage(target, message, content.getSeqSend(), false, request, extras);
    }

    public void sendMessage(String target, MessageObject message, String messageId, boolean isFile, AppRequest request, Bundle bundle) {
        // A target counts as a room when its text contains @conference. The message type therefore
        // follows the address, not the caller.
        boolean group = target != null && target.contains("@conference");
        boolean sent = send(target, message.getMessageContentBodyObject(), messageId, group ? Message.Type.groupchat : Message.Type.chat);
        finishSend(message, sent, request, bundle);
    }

    public boolean send(String target, MessageContentBodyObject content, String messageId, Message.Type type) {
        // When offline or without a target it fails at once, and nothing is added to
        // pendingMessages.
        if (!isConnected() || TextUtils.isEmpty(target)) {
            return false;
        }
        try {
            if (type == Message.Type.groupchat) {
                // A group send joins the room first; joinRoom does nothing when the room is
                // already joined.
                joinRoom(target);
            }
            Message stanza = new Message(JidCreate.from(target), type);
            // The receipts that come back carry this id as receiptId, which updateMessageStatus
            // uses to find the row.
            stanza.setStanzaId(messageId);
            stanza.setBody(content.getJsonMessage());
            pendingMessages.put(messageId, target);
            connection.sendStanza(stanza);
            // true means only that the stanza was handed to the connection. The row stays SENDING
            // until a receipt raises it.
            return true;
        } catch (Exception e) {
            pendingMessages.remove(messageId);
            ZippiLog.w("ChatService::send " + messageId + ": " + e);
            return false;
        }
    }

    public void finishSend(MessageObject message, boolean sent, AppRequest request, Bundle bundle) {
        String seqSend = message.getMessageContentBodyObject().getSeqSend();
        // Only a failure writes here, setting ERROR in both the store and the object. That status
        // lets the next login's resend pick the message up.
        if (!sent) {
            MessageDao.getInstance().updateOutgoingMessageStatus(message.getUserId(), seqSend, OutgoingMessageStatusType.ERROR.getTypeCode());
            message.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.ERROR.getTypeCode());
        }
        // Some callers, such as handlePendingMessages, pass no bundle; then no message is attached
        // to the result.
        if (bundle != null) {
            bundle.putParcelable("key_message_object_v2", message);
        }
        // the open chat list reads the store again, at once or when it shows again
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.MESSAGE_SENT, new Object[0]);
        // FINISHED means the stanza was handed to the connection, not that the recipient has it.
        sendResult(sent ? AppRequest.REQUEST_STATUS.STATUS_FINISHED : AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
    }

    public void resendFailedMessages() {
        List<MessageObject> failed = MessageDao.getInstance().getFailedOutgoingMessages();
        // A null list from the store means nothing to resend.
        if (failed == null) {
            return;
        }
        for (MessageObject message : failed) {
            String group = message.getMessageContentBodyObject().getGroupId();
            // Stored content with a group id goes to the room address; anything else goes to the
            // partner's full address.
            String target = TextUtils.isEmpty(group) ? ContactHelper.toFullJid(message.getUserId())
                    : ContactHelper.resolveConferenceJid(group);
            // Each message becomes its own task on the shared TaskExecutor and keeps its original
            // seqSend, so later receipts still match the existing row.
            TaskExecutor.getInstance().submit(new MessageResendTask(this, target, message,
                    message.getMessageContentBodyObject().getSeqSend(), false));
        }
    }

    /**
     * Uploads the attachment and, once the server holds it, sends the message that points at it.
     */
    public void deliverMessage(FileAttachment attachment, MessageObject message, String participantId, Message.Type type,
                               AppRequest request, Bundle bundle) {
        // The target is derived from the message type: a room address for groupchat, the full user
        // address otherwise.
        String target = type == Message.Type.groupchat ? ContactHelper.resolveConferenceJid(ContactHelper.getLocalPart(participantId))
                : ContactHelper.toFullJid(participantId);
        dispatchFileMessage(this, attachment, message, target, type, request, bundle);
    }

    public static void dispatchFileMessage(final ChatService service, FileAttachment attachment, final MessageObject message,
                                           final String target, final Message.Type type, final AppRequest request, final Bundle bundle) {
        final String seqSend = message.getMessageContentBodyObject().getSeqSend();
        // The upload runs in the background. Success queues OutgoingMessageRunnable on the
        // executor with the server's file details; failure marks the message ERROR and answers the
        // request with FAILED.
        FileUploader.getInstance().startUpload(service.application, attachment, attachment.getFileName(), new UploadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(FileAttachment fileFromServer) {
                service.executor.execute(new OutgoingMessageRunnable(service, fileFromServer, message, target, type, request, bundle));
            }

            @Override
            public void onFailure(FileAttachment fileFromServer) {
                service.finishSend(message, false, request, bundle);
            }
        });
    }

    /**
     * The upload is done: the content gets the server's file id, is stored and is sent.
     */
    public void sendFileMessage(FileAttachment details, MessageObject message, String target, Message.Type type,
                                AppRequest request, Bundle bundle) {
        MessageContentBodyObject content = message.getMessageContentBodyObject();
        try {
            // The server's file id is appended to the f field after a semicolon; for example,
            // local value abc and server id 42 give abc;42. The same string becomes the file id,
            // and the row is updated before sending.
            JSONObject json = new JSONObject(content.getMessageContent());
            String local = json.optString("f");
            json.put("f", local + ";" + details.getId());
            content.setMessageContent(json.toString());
            content.setFileId(json.getString("f"));
            MessageDao.getInstance().updateMessageContent(message);
        } catch (JSONException e) {
            ZippiLog.w("ChatService::sendFileMessage bad content " + e);
        }
        boolean sent = send(target, content, content.getSeqSend(), type);
        finishSend(message, sent, request, bundle);
    }

    /**
     * Keys: f file id, w width, h height, c caption, g whether it is a GIF. A null caption leaves
     * c out, because JSONObject.put with a null value removes the key.
     */
    public static String buildImageContent(ChatService service, String width, String height, String fileId, String caption, boolean gif) {
        JSONObject json = new JSONObject();
        try {
            json.put("f", fileId);
            json.put("w", width);
            json.put("h", height);
            json.put("c", caption);
            json.put("g", gif);
        } catch (JSONException e) {
            ZippiLog.w("ChatService::buildImageContent " + e);
        }
        return json.toString();
    }

    /**
     * Only the file id goes in, under f.
     */
    public static String buildVideoContent(ChatService service, String fileId) {
        JSONObject json = new JSONObject();
        try {
            json.put("f", fileId);
        } catch (JSONException e) {
            ZippiLog.w("ChatService::buildVideoContent " + e);
        }
        return json.toString();
    }

    /**
     * The file under f and the duration under d, stored as a number.
     */
    public static String buildAudioContent(ChatService service, String file, float duration) {
        JSONObject json = new JSONObject();
        try {
            json.put("f", file);
            json.put("d", duration);
        } catch (JSONException e) {
            ZippiLog.w("ChatService::buildAudioContent " + e);
        }
        return json.toString();
    }

    /**
     * The label that an upload is addressed by: the phone number of the user.
     */
    public static String getContactName(ChatService service, String rcsUserId) {
        // Takes the phone number of the first contact detail for that user. A user not among the
        // contacts falls back to the group member table.
        List<ContactInfoDetail> details = ContactDataStore.getInstance().getDetailsByRcsUserId(ContactHelper.getLocalPart(rcsUserId));
        if (details == null || details.isEmpty()) {
            return GroupMemberDao.getInstance().getMemberPhoneNumber(ContactHelper.getLocalPart(rcsUserId));
        }
        return details.get(0).getPhoneNumber();
    }

    public static String getPhoneNumber(ChatService service, String rcsUserId) {
        // The same lookup as getContactName: first contact detail, otherwise the group member
        // table.
        List<ContactInfoDetail> details = ContactDataStore.getInstance().getDetailsByRcsUserId(ContactHelper.getLocalPart(rcsUserId));
        if (details == null || details.isEmpty()) {
            return GroupMemberDao.getInstance().getMemberPhoneNumber(ContactHelper.getLocalPart(rcsUserId));
        }
        return details.get(0).getPhoneNumber();
    }

    public static void handlePendingMessages(ChatService service, AppRequest request, String conversationId,
                                             ArrayList<String> seqSends, boolean group) {
        // Each stored message is resent with no request and no bundle; seqSends with no row are
        // skipped.
        for (String seqSend : seqSends) {
            MessageObject message = MessageDao.getInstance().getMessageBySeqSend(seqSend);
            if (message != null) {
                // conversationId goes to send() unchanged, so it must already be a full address;
                // whether it is a room is judged from the @conference in its text.
                service.sendMessage(conversationId, message, seqSend, false, null, null);
            }
        }
    }

    public static void showTranslating(ChatService service, String participantId, MessageObject message, boolean group) {
        // Only stores the message and raises the event; nothing is sent from here.
        saveMessage(service, message);
    }

    public static void prepareTranslation(ChatService service) {
        service.updateTranslateType();
    }

    public void updateTranslateType() {
        ApiRequestHandler.getInstance(application).updateTranslateType();
    }

    public static void sendUntranslated(ChatService service, MessageObject message, AppRequest request, Bundle extras) {
        // Clearing the translation sends the original content. The extras must hold participantid
        // and ischatgroup.
        message.setTranslateObject(null);
        String participant = extras.getString("participantid");
        service.sendMessage(participant, message, extras.getBoolean("ischatgroup"), request, extras);
    }

    /**
     * A room event from the subscription feed, handled like any incoming message.
     */
    public void handleRequest(AppRequest request, Bundle data, Message message) {
        // A missing time gives -1, which handleMessage turns into now; fromHistory true gives the
        // message receive type 0.
        long time = data.getLong("KEY_MESSAGE_TIME", -1);
        handleIncomingMessage(this, message, time, true);
    }

    //endregion

    //region message requests

    public void sendMessage(AppRequest request, Bundle bundle) {
        // TranslateTask on the executor does the sending and answers the request.
        executor.execute(new TranslateTask(this, bundle, request));
    }

    public void sendMessageAttachment(AppRequest request, Bundle bundle) {
        executor.execute(new MessageUploadTask(this, bundle, request));
    }

    public void sendMessageForward(AppRequest request, Bundle bundle) {
        executor.execute(new ForwardMessageRunnable(this, bundle, request));
    }

    public void resendMessage(AppRequest request, Bundle bundle) {
        // Answers FINISHED at once. The resends run later as their own tasks and report nothing to
        // this request.
        resendFailedMessages();
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void deleteMessagesByUser(AppRequest request, Bundle bundle) {
        MessageDao.getInstance().deleteMessagesByUserId(ContactHelper.getLocalPart(bundle.getString("key_rcs_user_id")));
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void deleteMessagesByGroup(AppRequest request, Bundle bundle) {
        MessageDao.getInstance().deleteMessagesByGroupId(ContactHelper.getLocalPart(bundle.getString("key_group_id")));
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void deleteMultiMessagesBySeq(AppRequest request, Bundle bundle) {
        ArrayList<String> seqSends = bundle.getStringArrayList("send_seq");
        // A missing or empty list deletes nothing, but the request is still answered with
        // FINISHED.
        if (seqSends != null && !seqSends.isEmpty()) {
            MessageDao.getInstance().deleteMessagesBySeqSends(seqSends.toArray(new String[seqSends.size()]));
        }
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void sendTypingEvent(AppRequest request, Bundle bundle) {
        if (!isConnected()) {
            sendNoConnectionError(request, bundle);
            return;
        }
        try {
            String user = ContactHelper.getLocalPart(bundle.getString("key_rcs_user_id"));
            // The address is built as the local part, an @ and rcsuserdomain from the bundle, not
            // through toFullJid. chatstate must name a ChatState constant, or valueOf throws and
            // the catch below reports the error.
            Message message = new Message(JidCreate.from(user + "@" + bundle.getString("rcsuserdomain")), Message.Type.chat);
            message.addExtension(new ChatStateExtension(ChatState.valueOf(bundle.getString("chatstate"))));
            connection.sendStanza(message);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    /**
     * Marks the messages read here and tells their sender.
     */
    public void responseSeen(AppRequest request, Bundle bundle) {
        String user = bundle.getString("key_rcs_user_id");
        ArrayList<String> seqSends = bundle.getStringArrayList("replrseq");
        boolean group = bundle.getBoolean("ischatgroup");
        if (seqSends == null || seqSends.isEmpty()) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
            return;
        }
        // Rows are marked read locally first. When offline the local state still changes; the
        // sender is just not told.
        MessageDao.getInstance().updateResponseSeenBySeqSends(seqSends, "1");
        if (isConnected()) {
            try {
                Jid jid = JidCreate.from(group ? ContactHelper.resolveConferenceJid(ContactHelper.getLocalPart(user))
                        : ContactHelper.toFullJid(user));
                Message stanza = new Message(jid, group ? Message.Type.groupchat : Message.Type.chat);
                // The stanza is built here but sent by SeenStatusTask on the executor, so the
                // request is answered before the receipt leaves.
                executor.execute(new SeenStatusTask(this, seqSends, stanza, jid));
            } catch (Exception e) {
                handleError(request, bundle, e);
                return;
            }
        }
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void responseSeenAdmin(AppRequest request, Bundle bundle) {
        TaskExecutor.getInstance().submit(new SeenAckTask(this, bundle.getStringArrayList("replrseq"),
                bundle.getBoolean("messageisreponse"), bundle.getString("key_rcs_user_id"), request, bundle));
    }

    public void updateReceiverStatus(AppRequest request, Bundle bundle) {
        // updateReceiverStatus and updateSendStatus make the same store call.
        MessageDao.getInstance().updateMessageStatusBySeqSend(bundle.getString("replrseq"), bundle.getInt("messagestatus"));
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void updateSendStatus(AppRequest request, Bundle bundle) {
        MessageDao.getInstance().updateMessageStatusBySeqSend(bundle.getString("replrseq"), bundle.getInt("messagestatus"));
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void updateAllReadStatus(AppRequest request, Bundle bundle) {
        String id = ContactHelper.getLocalPart(bundle.getString("key_rcs_user_id"));
        boolean group = bundle.getBoolean("isgroup");
        // The id goes into the group slot when isgroup is set and into the user slot otherwise.
        MessageDao.getInstance().updateIncomingMessageStatus(group ? "" : id, group ? id : "", bundle.getInt("messagestatus"));
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void updateCallLog(AppRequest request, Bundle bundle) {
        EventDispatcher.getInstance().notifyCallLogChanged();
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void getUnreadCount(AppRequest request, Bundle bundle) {
        bundle.putInt("key_unread_count_id", MessageDao.getInstance().getUnreadCount());
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void insertPaymentMessage(AppRequest request, Bundle bundle) {
        // Records the order id against the partner; sendPaymentIndirect later looks the order up
        // by that id.
        MessageDao.getInstance().insertPayment(ContactHelper.getLocalPart(bundle.getString("key_rcs_user_id")), bundle.getString("messageorderid"));
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    /**
     * A payment made for a contact from outside the chat: the chat with that contact, stored when
     * the order was placed, gets the order's message.
     */
    public void sendPaymentIndirect(AppRequest request, Bundle bundle) {
        String orderId = bundle.getString("messageorderid");
        // An unknown order id is answered with FAILED and sends nothing.
        if (!MessageDao.getInstance().hasPaymentOrder(orderId)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
            return;
        }
        String user = MessageDao.getInstance().getPaymentOrderData(orderId);
        // The order row is deleted before sending, so a later request for the same order finds
        // nothing, even if this send fails.
        MessageDao.getInstance().deletePaymentByOrderId(orderId);
        MessageObject message = bundle.getParcelable("key_message_object_v2");
        // With no message or no stored partner, the request is answered FINISHED without sending
        // anything.
        if (message != null && !TextUtils.isEmpty(user)) {
            sendMessage(user, message, false, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        }
    }

    public void sendPaymentDirect(AppRequest request, Bundle bundle) {
        MessageObject message = bundle.getParcelable("key_message_object_v2");
        String user = bundle.getString("key_xmpp_user_id");
        // Missing message or address is answered with FAILED; otherwise the message goes through
        // the normal stored send.
        if (message == null || TextUtils.isEmpty(user)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
            return;
        }
        sendMessage(user, message, false, request, bundle);
    }

    public void updateDeletedTimeGroup(AppRequest request, Bundle bundle) {
        // The same store call as deleteMessagesByGroup.
        MessageDao.getInstance().deleteMessagesByGroupId(ContactHelper.getLocalPart(bundle.getString("key_group_id")));
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    /**
     * A free call that ended before the callee's phone rang: the callee gets a missed-call
     * message from this number.
     */
    public void sendCallFail(AppRequest request, Bundle bundle) {
        FreeCallSession session = bundle.getParcelable("call_session");
        String callee = session.getCallInfo().getRcsUserId();
        MessageObject message = new MessageObject(callee, "", DateUtils.now(), 0, MessageMediaType.MESSAGE_SEND_MISS_CALL.getTypeCode());
        // A fresh seqSend gives the notice its own row and receipt key. The sender number is this
        // user's country code plus phone number, normalized; handleMessage on the callee's side
        // reads it back to find the contact.
        message.getMessageContentBodyObject().setSeqSend(Utils.generateUniqueId(callee));
        message.getMessageContentBodyObject().setSenderPhoneNumber(PhoneNumberFormatter.getInstance().normalize(
                SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
        sendMessage(callee, message, false, request, bundle);
    }

    public void getMessageThread(AppRequest request, Bundle bundle) {
        // one load at a time, so the list gets its results in the order that they were read
        synchronized (threadLoadLock) {
            // The threads go out twice: to messageTypeEight observers, tagged with the request id
            // or 0 without a request, and in the bundle of the request's result.
            List<MessageThreadObject> threads = MessageDao.getInstance().getMessageThreads(null, null,
                    bundle.getInt("Position"), bundle.getInt("Limit"), bundle.getBoolean("ischatgroup"));
            // A null result from the store becomes an empty list, so observers always get a list.
            bundle.putParcelableArrayList("MESSAGE_THREAD_RESULTS", threads == null ? new ArrayList<MessageThreadObject>() : new ArrayList<>(threads));
            MessageCenter.getInstance().dispatchToObservers(MessageCenter.messageTypeEight, bundle, request == null ? 0 : request.id);
        }
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void getMessageList(AppRequest request, Bundle bundle) {
        String id = ContactHelper.getLocalPart(bundle.getString("key_rcs_user_id"));
        boolean group = bundle.getBoolean("ischatgroup");
        // The store is asked for at most 50 messages; groups also bring the member contacts along.
        List<MessageObject> messages = group ? MessageDao.getInstance().getRecentGroupMessagesWithContacts(id, 50)
                : MessageDao.getInstance().getUserMessages(id, 50);
        ArrayList<MessageObject> page = messages == null ? new ArrayList<MessageObject>() : new ArrayList<>(messages);
        // the store gives the page newest first; the chat shows it oldest first
        Collections.reverse(page);
        bundle.putParcelableArrayList("MESSAGE_LIST_RESULTS", page);
        if (group) {
            bundle.putParcelableArrayList("KEY_LIST_CONTACT_OBJECT", GroupMemberDao.getInstance().getContactsInGroup(id));
        }
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void getMessageDetailMore(AppRequest request, Bundle bundle) {
        String id = ContactHelper.getLocalPart(bundle.getString("key_rcs_user_id"));
        String seqSend = bundle.getString("send_seq");
        // Pages back from send_seq; a missing count reads as 0.
        int count = bundle.getInt("KEY_MESSAGE_COUNT");
        ArrayList<MessageObject> messages = bundle.getBoolean("ischatgroup")
                ? MessageDao.getInstance().getGroupMessagesBefore(id, seqSend, count)
                : MessageDao.getInstance().getUserMessagesBefore(id, seqSend, count);
        // the store gives the older page newest first; the chat shows it oldest first
        Collections.reverse(messages);
        bundle.putParcelableArrayList("MESSAGE_LIST_RESULTS", messages);
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void fetchMessageArchive(AppRequest request, Bundle bundle) {
        if (!isConnected()) {
            sendNoConnectionError(request, bundle);
            return;
        }
        // FINISHED means the fetch was started, not that it has ended.
        fetchArchive();
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void detectMessageLink(AppRequest request, Bundle bundle) {
        // ParseLinkTask on the shared TaskExecutor answers the request.
        TaskExecutor.getInstance().submit(new ParseLinkTask(this, bundle.getString("parse-link"), true, bundle.getString("send_seq"), request));
    }

    public void replaceMessageSetting(AppRequest request, Bundle bundle) {
        MessageSettingObject setting = bundle.getParcelable("CONTENT");
        // A missing setting changes nothing, but the request is still answered with FINISHED.
        if (setting != null) {
            MessageDao.getInstance().saveMessageSetting(setting);
        }
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    /**
     * Translates the text of a TranslateObject into its target language with the translator
     * service; the object comes back under TRANSLATE_MESSAGE_RESULTS.
     */
    public void translateMessage(AppRequest request, Bundle bundle) {
        TranslateObject translate = bundle.getParcelable("KEY_TRANSLATE_TEXT");
        // No object or empty input is answered with FAILED before any network call.
        if (translate == null || TextUtils.isEmpty(translate.getTranslateInput())) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
            return;
        }
        try {
            translate.setTranslateOutput(translateText(translate.getTranslateInput(), translate.getLanguageCodeFrom(), translate.getLanguageCodeTo()));
            translate.setStatus(TranslateStatus.TRANSLATE_SUCCESS);
            bundle.putParcelable("TRANSLATE_MESSAGE_RESULTS", translate);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception e) {
            // On failure the object gets the FAIL status, but only the success path puts it in the
            // bundle.
            translate.setStatus(TranslateStatus.TRANSLATE_FAIL);
            handleError(request, bundle, e);
        }
    }

    /**
     * Sends a message in the language of the conversation: text is the part to translate.
     */
    public void forwardMessage(String text, MessageObject message, String participantId, boolean isGroup, AppRequest request, Bundle extras) {
        TranslateObject translate = message.getTranslateObject();
        try {
            // On success the content is replaced by the translation, so the translated text is
            // what gets sent.
            translate.setTranslateOutput(translateText(text, translate.getLanguageCodeFrom(), translate.getLanguageCodeTo()));
            translate.setStatus(TranslateStatus.TRANSLATE_SUCCESS);
            message.getMessageContentBodyObject().setMessageContent(translate.getTranslateOutput());
            // Insert or update, keyed by the message's seqSend, so translating the same message
            // again keeps one translation row.
            if (!MessageDao.getInstance().hasTranslation(translate.getSeqSend())) {
                MessageDao.getInstance().insertTranslation(translate);
            } else {
                MessageDao.getInstance().updateTranslation(translate);
            }
        } catch (Exception e) {
            // A failed translation still sends: the translation object is dropped, and the content
            // keeps its original text.
            ZippiLog.w("ChatService::forwardMessage translation failed: " + e);
            translate.setStatus(TranslateStatus.TRANSLATE_FAIL);
            message.setTranslateObject(null);
        }
        sendMessage(participantId, message, isGroup, request, extras);
    }

    public String translateText(String text, String from, String to) throws Exception {
        IWebService service = ServiceFactory.createTranslatorService(IWebService.class, 60000);
        // The body is a one-element JSON array holding the text under Text. The service call has a
        // 60 s timeout.
        JSONArray body = new JSONArray().put(new JSONObject().put("Text", text));
        ArrayList<TranslationsResponse> responses = service.getMicrosoftTranslateMessage(from, to, new TypedString(body.toString()));
        // Reads the first translation of the first response item. An empty response throws, and
        // callers handle that like any other failure.
        return responses.get(0).getTranslations().get(0).getText();
    }

    public void translateMessageItem(AppRequest request, Bundle bundle) {
        MessageObject message = bundle.getParcelable("key_message_object_v2");
        TranslateConversation conversation = bundle.getParcelable("key_translate_conversation_object");
        if (message == null || conversation == null) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
            return;
        }
        // Translates into the receiving language of the conversation and reuses translateMessage,
        // so the result arrives under TRANSLATE_MESSAGE_RESULTS. No source language is set on the
        // object.
        TranslateObject translate = new TranslateObject();
        translate.setSeqSend(message.getMessageContentBodyObject().getSeqSend());
        translate.setTranslateInput(message.getMessageContentBodyObject().getMessageContent());
        translate.setLanguageCodeTo(conversation.getLanguageCodeReceive());
        translate.setLanguageNameTo(conversation.getLanguageNameReceive());
        translate.setReceive(true);
        bundle.putParcelable("KEY_TRANSLATE_TEXT", translate);
        translateMessage(request, bundle);
    }

    public void translateCountry(AppRequest request, Bundle bundle) {
        try {
            IWebService service = ServiceFactory.createTranslatorService(IWebService.class, 60000);
            TranslationMapResponse languages = service.getMicrosoftTranslateLanguages();
            // The service's language map is turned into the list of countries offered for
            // translation.
            bundle.putParcelableArrayList("TRANSLATE_MESSAGE_COUNTRY_RESULTS", MicrosoftTranslateCountryObject.convertToAvailableCountries(languages.getTranslation()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    public void detectLanguage(AppRequest request, Bundle bundle) {
        try {
            IWebService service = ServiceFactory.createTranslatorService(IWebService.class, 60000);
            JSONArray body = new JSONArray().put(new JSONObject().put("Text", bundle.getString("KEY_TRANSLATE_TEXT")));
            ArrayList<LanguageInfo> languages = service.detectMicrosoftLanguageByText(new TypedString(body.toString()));
            ArrayList<DetectedLanguageObject> detected = new ArrayList<>();
            // One DetectedLanguageObject per detection result, in the order returned, with only
            // the language copied.
            for (LanguageInfo language : languages) {
                detected.add(new DetectedLanguageObject());
                detected.get(detected.size() - 1).setLanguage(language.getLanguage());
            }
            bundle.putParcelableArrayList("TRANSLATE_MESSAGE_DETECT_COUNTRY_RESULTS", detected);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    public IWebService giphy() {
        // A new service object is made on each call.
        return ServiceFactory.createTokenService(IWebService.class, GIPHY_URL, null);
    }

    public void getGiphyTrending(AppRequest request, Bundle bundle) {
        try {
            // The page offset comes from GIPHY_OFFSET_PAGE_KEY and is sent as a string; a missing
            // key gives 0.
            giphyResult(request, bundle, "GIPHY_TRENDING_LIST_ITEM_KEY", giphy().getGiphyTrending(GIPHY_API_KEY,
                    String.valueOf(bundle.getInt("GIPHY_OFFSET_PAGE_KEY")), null));
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    public void getGiphyByKeyword(AppRequest request, Bundle bundle) {
        try {
            giphyResult(request, bundle, "GIPHY_SEARCH_RESULT_LIST_ITEM_KEY", giphy().getGiphyByKeyword(GIPHY_API_KEY,
                    bundle.getString("GIPHY_KEY_WORLD_BUNDLE_KEY"), String.valueOf(bundle.getInt("GIPHY_OFFSET_PAGE_KEY")), null));
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    /**
     * A page of GIFs goes back under listKey, with its place in the whole list.
     */
    public void giphyResult(AppRequest request, Bundle bundle, String listKey, GiphyItemsResponse response) {
        // Items go under the caller's key and the pagination under GIPHY_PAGGE_ITEM_KEY, so the
        // screen can ask for the next offset.
        bundle.putParcelableArrayList(listKey, new ArrayList<>(response.getItems()));
        bundle.putParcelable("GIPHY_PAGGE_ITEM_KEY", response.getPagination());
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void getGiphyMainCategories(AppRequest request, Bundle bundle) {
        try {
            // Categories come back as a plain list, without pagination.
            bundle.putParcelableArrayList("GIPHY_MAIN_CATEGORIES_RESULT_LIST_ITEM_KEY",
                    new ArrayList<>(giphy().getGiphyCategory(GIPHY_API_KEY, null, null).getItems()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    public void getGiftImagesBySubCategory(AppRequest request, Bundle bundle) {
        try {
            giphyResult(request, bundle, "GIPHY_LIST_GIFT_IMAGE_RESULT_BY_SUB_CATEGORIES_NAME_KEY",
                    giphy().getGiphyBySubCategoryName(bundle.getString("GIPHY_CATEGORIE_NAME_BUNDLE_KEY"),
                            bundle.getString("GIPHY_SUB_CATEGORIE_NAME_BUNDLE_KEY"), GIPHY_API_KEY,
                            String.valueOf(bundle.getInt("GIPHY_OFFSET_PAGE_KEY")), null));
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    public void getMassMessage(AppRequest request, Bundle bundle) {
        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            // Signed anew for each call; the app key, params, token and timestamp go with acct_id
            // and last_mass_id.
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.sign();
            MassResponse reply = service.getMassMessage(bundle.getString("acct_id"), bundle.getInt("last_mass_id"),
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
            // the messages held for the account are stored, and shown, as received from their moderators
            if (reply != null && reply.getLstMessage() != null) {
                for (MassResponse.MassMessage mass : reply.getLstMessage()) {
                    MessageContentBodyObject content = new MessageContentBodyObject(mass.getMessage());
                    // Deduplication by seqSend: messages without one, or already stored, are
                    // skipped, so fetching the same list twice adds nothing.
                    if (!TextUtils.isEmpty(content.getSeqSend()) && !MessageDao.getInstance().hasMessageWithSeqSend(content.getSeqSend())) {
                        MessageObject object = new MessageObject();
                        object.setUserId(mass.getModerator());
                        object.setIsReceiver(1);
                        object.setDeliveryDate(DateUtils.now());
                        object.setMessageContentBodyObject(content);
                        MessageDao.getInstance().insertMessage(object);
                        NotificationCenter3.getInstance().postNotification(NotificationCenter3.MESSAGE_CHANGED, object);
                    }
                }
                // The latest mass id is saved whenever a list came back, even if every message in
                // it was skipped.
                SaveData.getInstance().setLatestMassId(reply.getLastMassId());
            }
            // The whole reply goes back under dataapiresult, even when it is null.
            bundle.putParcelable("dataapiresult", reply);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    public void stickerVoidTransaction(AppRequest request, Bundle bundle) {
        EventDispatcher.getInstance().notifyStickerVoidTransaction(bundle.getString("KEY_VOID_STICKER_TRANSACTION_PACKAGE_ID"));
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void getOwnStickers(AppRequest request, Bundle bundle) {
        ApiRequestHandler.getInstance(application).getStickers(request, bundle);
    }

    public void checkAndCopyOwnSticker(AppRequest request, Bundle bundle) {
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void copyOwnSticker(AppRequest request, Bundle bundle) {
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void saveTemplateOwnStickers(AppRequest request, Bundle bundle) {
        // The send_seq value is echoed back as the result.
        bundle.putString("dataapiresult", bundle.getString("send_seq"));
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void deleteTemplateOwnStickers(AppRequest request, Bundle bundle) {
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void updateNewStickerPackageData(AppRequest request, Bundle bundle) {
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void getEGiftTopUpVodiOut(AppRequest request, Bundle bundle) {
        ApiRequestHandler.getInstance(application).getProducts(request, bundle);
    }

    public void getPurchaseVodiOut(AppRequest request, Bundle bundle) {
        ApiRequestHandler.getInstance(application).loadProducts(request, bundle);
    }

    //endregion

    //region groups and presence

    public void handleCreateGroupChat(AppRequest request, Bundle bundle) {
        try {
            String name = bundle.getString("groupName");
            // groupName is used as the room id to join. The returned groupId is the local part of
            // the joined room's address.
            MultiUserChat room = joinRoom(name);
            // the new group's own row, which the room's subject (the name given to it) then names
            MessageUtil.insertNewGroupAndJoinMessage("", name, 0, null, false);
            ArrayList<ContactObject> members = bundle.getParcelableArrayList("groupMembers");
            invite(room, members);
            bundle.putString("groupId", ContactHelper.getLocalPart(room.getRoom().toString()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    public void invite(MultiUserChat room, ArrayList<ContactObject> members) throws Exception {
        // A null member list invites nobody, and the caller still succeeds.
        if (members == null) {
            return;
        }
        for (ContactObject member : members) {
            String rcsAddress = ContactHelper.getRcsAddress(member);
            // Contacts without an RCS address are skipped. An exception stops the loop, and
            // members invited before it stay invited and stored.
            if (!TextUtils.isEmpty(rcsAddress)) {
                room.invite(JidCreate.entityBareFrom(ContactHelper.toFullJid(rcsAddress)), "");
                // the group's members, as its settings list them
                MessageMemberObject invited = new MessageMemberObject();
                invited.setMemberId(ContactHelper.getLocalPart(rcsAddress));
                invited.setGroupId(ContactHelper.getLocalPart(room.getRoom().toString()));
                // The first listed phone number, or null when the contact has none.
                invited.setPhoneNumber(member.getListPhone() != null && !member.getListPhone().isEmpty() ? member.getListPhone().get(0) : null);
                // The membership check prevents duplicate rows when someone is invited again.
                if (!GroupMemberDao.getInstance().isMemberInGroup(invited)) {
                    GroupMemberDao.getInstance().insertMember(invited);
                }
            }
        }
    }

    public void handleInviteGroupChat(AppRequest request, Bundle bundle) {
        try {
            invite(joinRoom(bundle.getString("groupName")), bundle.<ContactObject>getParcelableArrayList("groupMembers"));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    public void handleLeaveGroupChat(AppRequest request, Bundle bundle) {
        try {
            // The room is joined first if needed, so leave always has a joined room to act on.
            joinRoom(bundle.getString("groupName")).leave();
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    public void handleLeaveGroupWhenKicked(AppRequest request, Bundle bundle) {
        // Only local messages are deleted; no stanza is sent.
        MessageDao.getInstance().deleteMessagesByGroupId(ContactHelper.getLocalPart(bundle.getString("groupId")));
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void handleKickGroupChat(AppRequest request, Bundle bundle) {
        try {
            MultiUserChat room = joinRoom(bundle.getString("groupId"));
            ArrayList<ContactObject> members = bundle.getParcelableArrayList("groupMembers");
            if (members != null) {
                for (ContactObject member : members) {
                    // Each member is kicked using the local part of their RCS address as the
                    // nickname. A failure stops the loop, and earlier members are already kicked
                    // and removed from the store.
                    room.kickParticipant(Resourcepart.from(ContactHelper.getLocalPart(ContactHelper.getRcsAddress(member))), "");
                    GroupMemberDao.getInstance().deleteMember(room.getRoom().toString(), ContactHelper.getRcsAddress(member));
                }
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    public void handleChangeGroupName(AppRequest request, Bundle bundle) {
        try {
            // A rename is done as a change of the room's subject.
            joinRoom(bundle.getString("groupId")).changeSubject(bundle.getString("groupName"));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    public void handleJoinGroup(AppRequest request, Bundle bundle) {
        try {
            joinRoom(bundle.getString("key_group_id"));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception e) {
            handleError(request, bundle, e);
        }
    }

    public void handleRcsUserPresence(AppRequest request, Bundle bundle) {
        String user = bundle.getString("presenceuserid");
        bundle.putParcelable("presenceobject", presenceOf(user));
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public void handleContactPresence(AppRequest request, Bundle bundle) {
        ArrayList<PresenceObject> presences = new ArrayList<>();
        List<ContactInfoDetail> details = ContactDataStore.getInstance().getDetailsByContactId(bundle.getInt("CONTACT_ID"));
        if (details != null) {
            for (ContactInfoDetail detail : details) {
                // Details without an RCS user id are skipped, so the list may be shorter than the
                // details.
                if (!TextUtils.isEmpty(detail.getRCSUserId())) {
                    presences.add(presenceOf(detail.getRCSUserId()));
                }
            }
        }
        bundle.putParcelableArrayList("listpresenceobject", presences);
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    public PresenceObject presenceOf(String rcsUserId) {
        PresenceObject presence = new PresenceObject();
        presence.setRSCUserId(rcsUserId);
        // Offline gives -1 without asking the server.
        long last = isConnected() ? getLastActivity(rcsUserId) : -1;
        presence.setLastTime(last);
        // Online means a known last activity less than 60 s ago. Since last is now minus the idle
        // time, 45 s idle counts as online and 90 s as offline.
        presence.setStatus(last > 0 && DateUtils.now() - last < 60 * 1000);
        return presence;
    }

    //endregion
}
