/*
 * Pulls archived chat messages from the XMPP server's message archive page by page, stores them,
 * and keeps the server-side last-seen time in step with message traffic. startFetching chains
 * fetchPage with repeat, so each page query starts from the archive timestamp held in SaveData,
 * and storeMessages moves that timestamp to the newest stored message. The chain ends after a page
 * whose size differs from PAGE_SIZE. Meanwhile an outgoing interceptor and an incoming listener
 * count messages with a body. Once the count passes a limit, updateLastSeenTime posts the stored
 * timestamp to a web service, and startPeriodicUpdate does the same on a timer. The fetching flag
 * is shared by both paths: while it is set, messages are not counted and sends do not move the
 * timestamp.
 */
package app.offline.fetch;

import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.parcel.SignedRequest;
import app.request.handler.ChatService;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.LastSeenTimeResponse;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.NotFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.forward.packet.Forwarded;
import org.jivesoftware.smackx.mam.MamManager;
import org.jxmpp.stringprep.XmppStringprepException;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class OfflineMessageFetcher{
    public static final String LOG_TAG = "OfflineMessages";
    public static final int PAGE_SIZE = 50;

    /**
     * Shared across threads, and SimpleDateFormat is not thread-safe, so a use must hold a lock on
     * this object as updateLastSeenTime does; the Z pattern writes the zone as a numeric offset
     * such as +0000.
     */
    public static final SimpleDateFormat ARCHIVE_DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    public static final StanzaFilter NOT_CHAT_STATE_FILTER = new NotFilter(new StanzaExtensionFilter("http://jabber.org/protocol/chatstates"));
    public static final StanzaFilter CHAT_MESSAGE_FILTER = new OrFilter(MessageTypeFilter.CHAT, MessageTypeFilter.GROUPCHAT);
    /**
     * Matches message stanzas of type chat or groupchat that carry no chat-state extension, so
     * typing notifications are neither intercepted nor counted.
     */
    public static final StanzaFilter MESSAGE_FILTER = new AndFilter(StanzaTypeFilter.MESSAGE, CHAT_MESSAGE_FILTER, NOT_CHAT_STATE_FILTER);
    /**
     * Set for the length of an archive fetch and cleared when the final short page arrives or on
     * release; read from listener threads, hence atomic.
     */
    public AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Singleton slot; volatile so the unlocked first check in getInstance sees a fully built
     * object.
     */
    public static volatile OfflineMessageFetcher instance = null;
    public XMPPTCPConnection connection;
    public MamManager mamManager;
    public AtomicInteger messageCount = new AtomicInteger(0);
    public SaveData saveData;
    /**
     * Reused by every archive query; queryArchive overwrites its time before each call.
     */
    public Date queryDate = new Date();

    public Subscription fetchSubscription, updateSubscription;

    public StanzaListener stanzaListener, packetInterceptor;

    public OfflineMessageFetcher(XMPPTCPConnection connection){
        this.connection = connection;
        mamManager = MamManager.getInstanceFor(connection);
        saveData = SaveData.getInstance();

        // Runs for each outgoing chat message. Outside a fetch it stores the current time as the
        // archive position, so the next fetch starts after messages this device sent; during a
        // fetch, only storeMessages moves that position.
        this.packetInterceptor = packet -> {
            if(!fetching.get())
                saveData.setLastTimeStampArchive(System.currentTimeMillis());
            Message message = (Message)packet;
            if(message != null && (message.getBody() != null))
                countIncomingMessage();
        };
        this.connection.addPacketInterceptor(packetInterceptor, MESSAGE_FILTER);

        // Async listeners can run on several threads at once, which is why the counter is atomic
        // and its limit check is locked.
        this.stanzaListener = stanza -> {
            Message message = (Message) stanza;
            if((message != null) && (message.getBody() != null))
                countIncomingMessage();
        };
        this.connection.addAsyncStanzaListener(stanzaListener, MESSAGE_FILTER);
    }

    /**
     * Increment, limit check and reset share one lock, so two threads cannot both cross the limit
     * on the same count; the network update runs outside the lock. With the default limit of 100,
     * the 101st counted message yields 101, the counter returns to 0, and updateLastSeenTime runs
     * once. Messages seen during a fetch are not counted.
     */
    private void countIncomingMessage(){
        if(!fetching.get()) {
            int msgCount;
            synchronized (this) {
                msgCount = messageCount.incrementAndGet();
                if (msgCount > messageCountLimit())
                    resetMessageCount();
            }

            if(msgCount > messageCountLimit()){
                ZippiLog.eAndToast(LOG_TAG + ":total message = " + msgCount + " is exceed limit");
                updateLastSeenTime();
            }
        }
        else
            ZippiLog.e(LOG_TAG + ":attemp to update message time to server but we have not fetched all offline messages yet");
    }

    /**
     * Uses the stored setting when it is positive, otherwise 100.
     */
    private int messageCountLimit(){
        return saveData.getMessageCountUpdateLastArchiveMessage() > 0 ? saveData.getMessageCountUpdateLastArchiveMessage() : 100;
    }

    private void removeListeners(){
        if(connection != null) {
            if (stanzaListener != null)
                connection.removeAsyncStanzaListener(stanzaListener);
            if (packetInterceptor != null)
                connection.removePacketInterceptor(packetInterceptor);
        }
    }

    private void resetMessageCount(){
        messageCount.set(0);
    }

    /**
     * False when disconnected or when the server query fails with any of the listed exceptions,
     * which are only printed.
     */
    private boolean archiveSupportedByServer() {
        boolean ret = false;
        if(connection != null && connection.isConnected())
            try {
                ret = mamManager.isSupportedByServer();
            } catch (SmackException.NoResponseException e) {
                e.printStackTrace();
            } catch (XMPPException.XMPPErrorException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }

        return ret;
    }

    /**
     * Posts the stored archive timestamp, formatted with ARCHIVE_DATE_FORMAT, as last_seen_time
     * through a signed request; the Retrofit call returns its response directly, so it blocks the
     * calling thread. On RetrofitError the response stays null and the stored timestamp is kept;
     * on success it is replaced with the current time.
     */
    private void updateLastSeenTime(){
        ZippiLog.eAndToast(LOG_TAG + ":update latest message time to server");
        String latestTimeStamp;
        synchronized (ARCHIVE_DATE_FORMAT) {
            latestTimeStamp = ARCHIVE_DATE_FORMAT.format(new Date(saveData.getLastTimeStampArchive()));
        }
        List<NamedValue> params = new ArrayList<>();
        params.add(new NameValuePair("last_seen_time", latestTimeStamp));
        LastSeenTimeResponse response = null;
        try {
            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.sign(params);
            response = webService.updateLastSeenTime(saveData.getAccountId(),
                    latestTimeStamp,
                    "",
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp());
        } catch (RetrofitError e) {
            e.printStackTrace();
        }
        if(response != null)
        {
            ZippiLog.eAndToast(LOG_TAG + ":update latest message time to server success with time stamp = "
                    + response.getLastSeenTime());
            saveData.setLastTimeStampArchive(System.currentTimeMillis());
        }
    }

    /**
     * Check and set of fetching share one lock, so concurrent calls start at most one fetch; a
     * second call while one runs only logs and returns.
     */
    public void startFetching() throws XmppStringprepException {
        synchronized (this){
            if(fetching.get()) {
                ZippiLog.e(LOG_TAG + "fetching was already started");
                return;
            }

            fetching.set(true);
        }

        ZippiLog.eAndToast(LOG_TAG + ":startQueryArchiveMessage");
        if(fetchSubscription != null)
            fetchSubscription.unsubscribe();
        // repeat resubscribes to fetchPage after each page, and each new query reads the timestamp
        // storeMessages just saved. takeUntil passes the deciding page downstream before
        // completing, so the last page is still stored: pages of 50, 50 and 12 give three queries
        // and stop after the third. The work runs on the io scheduler.
        fetchSubscription = fetchPage(PAGE_SIZE)
                .repeat()
                .takeUntil(forwarded -> {
                    // a page shorter than PAGE_SIZE means the archive has been read to the end
                    boolean completed = forwarded.size() != PAGE_SIZE;
                    if(completed){
                        ZippiLog.e(LOG_TAG + ":query completed....");
                        fetching.set(false);
                        // A pending last-time flag in SaveData forces an update here, and the flag
                        // is cleared afterwards.
                        if(saveData.needSendLastTime() ||
                                (((saveData.getLastTimeStampArchive() - System.currentTimeMillis() / 1000) / 60) % 60) > 60){
                            updateLastSeenTime();
                            saveData.setNeedSendLastTime(false);
                        }
                    }
                    return completed;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new OfflineMessagesSubscriber(this));
    }

    /**
     * Sets the shared queryDate to the given epoch milliseconds and asks the archive for at most
     * pageSize messages from that time on, with no end time or sender restriction.
     */
    private MamManager.MamQueryResult queryArchive(long date, int pageSize) throws XMPPException.XMPPErrorException, SmackException.NotLoggedInException, SmackException.NotConnectedException, InterruptedException, SmackException.NoResponseException {
        queryDate.setTime(date);
        MamManager.MamQueryResult result = mamManager.queryArchive(pageSize, queryDate, null, null, null);
        return result;
    }

    /**
     * Observable.create defers the query until subscription, which lets repeat run a fresh query
     * each time. It emits one list and completes; any Throwable, including network and XMPP
     * errors, goes to onError.
     */
    private Observable<List<? extends Forwarded>> fetchPage(int pageSize) {
        return Observable.create(new Observable.OnSubscribe<List<? extends Forwarded>>() {
            @Override
            public void call(Subscriber<? super List<? extends Forwarded>> subscriber) {
                try {
                    MamManager.MamQueryResult result = queryArchive(saveData.getLastTimeStampArchive(), pageSize);
                    subscriber.onNext(result.forwardedMessages);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Stores each forwarded message through ChatService and catches failures per message, so one
     * bad message does not stop the rest. After each successful store, the archive timestamp
     * becomes the delay stamp of the page's last message, which is where the next page query
     * starts; an empty page changes nothing.
     */
    void storeMessages(List<? extends Forwarded> messages) {
        for(Forwarded forwardedMsg : messages) {
            try {
                ChatService.getInstance(ZippieApplication.instance).storeForwardedMessage(forwardedMsg);

                saveData.setLastTimeStampArchive(
                        messages.get(messages.size() - 1).getDelayInformation().getStamp().getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized and double-checked. The connection is used only when no instance exists, so
     * later calls return the existing fetcher whatever connection they pass; after release, the
     * next call builds a new one.
     */
    public static synchronized OfflineMessageFetcher getInstance(XMPPTCPConnection connection){
        if(instance == null){
            synchronized (OfflineMessageFetcher.class){
                if(instance == null){
                    instance = new OfflineMessageFetcher(connection);
                }
            }
        }

        return instance;
    }

    /**
     * Order: stop both subscriptions, clear fetching, unregister from the connection, then drop
     * the singleton so getInstance builds a fresh one.
     */
    public void release(){
        ZippiLog.e(LOG_TAG + ":releasing offline message fetcher....");
        if(fetchSubscription != null) {
            fetchSubscription.unsubscribe();
            fetchSubscription = null;
        }

        if(updateSubscription != null){
            updateSubscription.unsubscribe();
            updateSubscription = null;
        }

        fetching.set(false);

        removeListeners();

        instance = null;
    }

    /**
     * Replaces any running timer. The period comes from SaveData in minutes, defaulting to 60;
     * Observable.interval first fires one full period after subscribing and runs on RxJava's
     * computation scheduler.
     */
    public synchronized void startPeriodicUpdate(){
        if(updateSubscription != null) {
            updateSubscription.unsubscribe();
            updateSubscription = null;
        }
        updateSubscription = Observable.interval(saveData.getPeriodUpdateLastArchiveMessage() > 0 ? saveData.getPeriodUpdateLastArchiveMessage() : 60, TimeUnit.MINUTES)
                .subscribe(aLong -> updateLastSeenTime());
    }
}
