/*
 * Holds the single set of request managers, one per module, plus the map of requests still
 * awaiting a result, keyed by request id. getInstance creates the registry lazily, which builds
 * every manager at once, and the getters read them from the static instance. stop tears each
 * manager down through onStart, clears the pending map and drops the instance, so getters return
 * null until getInstance runs again and builds a fresh registry with new managers.
 */
package app.api;

import android.annotation.SuppressLint;

import app.request.CallLogRequestManager;
import app.request.CallingManager;
import app.request.ContactManager;
import app.request.DownloadRequestController;
import app.request.MessageRequestManager;
import app.request.PaymentHistoryRequests;
import app.request.PushNotificationRequests;
import app.request.RegisterManager;
import app.request.RequestBuilder;
import app.request.RequestFactory;
import app.request.SyncManager;

import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.HashMap;

public final class SdkRegistry {

    /**
     * Volatile for the double-checked creation in getInstance.
     */
    public static volatile SdkRegistry instance;
    /**
     * Shared by all managers: a request's entry is removed once its result arrives, as
     * LoginRequestManager.handleResult does.
     */
    public HashMap<Integer, AppRequest> pendingRequests=new HashMap<>();
    public ContactManager settings;
    public PresenceManager store;
    public RegisterManager network;
    public GroupChatManager contacts;
    public MessageRequestManager media;
    public CallLogRequestManager share;
    public PushNotificationRequests profile;
    public SyncManager friends;
    public PaymentHistoryRequests tokens;
    public LoginRequestManager login;
    public RequestFactory chat;
    public RequestBuilder requests;
    public DownloadRequestController notifications;
    public ResendMessageManager sync;

    /**
     * Returns null for an id of zero or below or for an unknown id; otherwise it removes the
     * entry, e.g. removePendingRequest(7) returns the request and a second call returns null.
     */
    public synchronized AppRequest removePendingRequest(int id) {
        if (id > 0 && pendingRequests != null) {
            if (pendingRequests.get(id) == null) {
                return null;
            }
            return pendingRequests.remove(id);
        }
        return null;
    }

    private synchronized void initModules() {
        settings=new ContactManager();
        store=new PresenceManager();
        network=new RegisterManager();
        contacts=new GroupChatManager();
        media=new MessageRequestManager();
        share=new CallLogRequestManager();
        profile=new PushNotificationRequests();
        friends=new SyncManager();
        tokens=new PaymentHistoryRequests();
        // Constructing LoginRequestManager registers its event forwarder with EventDispatcher, so
        // building the registry already starts event delivery.
        login=new LoginRequestManager();
        chat=new RequestFactory();
        requests=new RequestBuilder();
        notifications=new DownloadRequestController();
        sync=new ResendMessageManager();
        // The result is discarded; the call makes sure the CallingManager singleton exists once
        // the registry does.
        CallingManager.getInstance();
    }

    /**
     * The id argument only gates the insert and must be positive; the entry is keyed by the
     * request's own id, and a null request throws NullPointerException once id is positive.
     */
    public synchronized void addPendingRequest(int id, AppRequest pending) {
        if (id > 0 && pendingRequests != null) {
            pendingRequests.put(pending.id, pending);
        }
    }

    public static SdkRegistry getInstance() {
        if (instance == null) {
            synchronized (SdkRegistry.class) {
                if (instance == null) {
                    instance = new SdkRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * The suppression covers the Integer-keyed HashMap, which Android lint would otherwise flag in
     * favour of SparseArray.
     */
    @SuppressLint("UseSparseArrays")
    public SdkRegistry() {
        initModules();
    }

    /**
     * Each getter reads the static instance rather than this object, so it returns null once stop
     * has run and until getInstance creates a new registry.
     */
    public final RegisterManager getNetwork() {
        return instance == null ? null : instance.network;
    }

    public final RequestBuilder getRequests() {
        return instance == null ? null : instance.requests;
    }

    public final ContactManager getSettings() {
        return instance == null ? null : instance.settings;
    }

    public final LoginRequestManager getLogin() {
        return instance == null ? null : instance.login;
    }

    public final GroupChatManager getContacts() {
        return instance == null ? null : instance.contacts;
    }

    public final PresenceManager getStore() {
        return instance == null ? null : instance.store;
    }

    public final PushNotificationRequests getProfile() {
        return instance == null ? null : instance.profile;
    }

    public final MessageRequestManager getMedia() {
        return instance == null ? null : instance.media;
    }

    public final RequestFactory getChat() {
        return instance == null ? null : instance.chat;
    }

    public final SyncManager getFriends() {
        return instance == null ? null : instance.friends;
    }

    public final CallLogRequestManager getShare() {
        return instance == null ? null : instance.share;
    }

    public final PaymentHistoryRequests getTokens() {
        return instance == null ? null : instance.tokens;
    }

    public final DownloadRequestController getNotifications() {
        return instance == null ? null : instance.notifications;
    }

    public final ResendMessageManager getSync() {
        return instance == null ? null : instance.sync;
    }

    /**
     * Every manager's onStart is called here as its teardown step; for LoginRequestManager that
     * clears its listeners and unregisters it from EventDispatcher.
     */
    public synchronized void stop() {
        final String TAG = SdkRegistry.class.getSimpleName() + "::stop";
        ZippiLog.w(TAG);
        store.onStart();
        network.onStart();
        contacts.onStart();
        settings.onStart();
        media.onStart();
        share.onStart();
        profile.onStart();
        tokens.onStart();
        login.onStart();
        chat.onStart();
        // With the map cleared, results arriving after stop find no pending request and are
        // dropped.
        pendingRequests.clear();
        friends.onStart();
        requests.onStart();
        notifications.onStart();
        sync.onStart();
        // Clearing the static reference lets the next getInstance build a registry with fresh
        // managers.
        instance = null;
    }
}
