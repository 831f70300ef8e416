/*
 * Keeps a registry from integer event ids to observers and delivers events to them. Events go out
 * either as varargs through postNotification or as a Bundle with a request id through dispatch,
 * and both paths funnel into deliver. All registry state is guarded by the observers map's
 * monitor. On the main thread each observer's task runs at once; otherwise it is posted to the
 * handler the observer supplies. During a delivery, additions and removals are queued and replayed
 * when the outermost delivery ends, so callbacks may register or unregister freely.
 */
package app.notify;

import android.os.Bundle;
import android.os.Handler;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Notifications between screens, views and the message layer. Built like UiNotificationCenter:
 * each delivery is a NotificationTask or ApiNotificationTask, run inline on the main thread and
 * posted to the observer's handler otherwise.
 */
public class NotificationCenter3 {
    /**
     * Event ids. A name that a screen observes for an event that is posted under another name
     * takes that name's id.
     */
    public static final int ACCOUNT_CHANGED = NotificationCenter3.EVENT_ACCOUNT_SYNC;
    public static final int ACCOUNT_INVITE_CHANGED = 2;
    public static final int AUDIO_DOWNLOAD_FAILED = 3;
    public static final int AUDIO_DOWNLOAD_SUCCESS = 4;
    public static final int BANNER_UPDATED = 5;
    public static final int BOTTOM_BAR_EVENT = 6;
    public static final int CALL_LOG_LIST_ACTIVE = 7;
    public static final int CALL_LOG_VISIBLE = 8;
    public static final int CLEAR_ALL_VISIBLE = 9;
    public static final int CONTACT_CHANGED_EVENT = 10;
    public static final int CONTACT_LIST_EVENT = 11;
    public static final int CONTEST_BUTTON_VISIBLE = 12;
    public static final int DELETE_TEMPLATE = 13;
    public static final int DETECT_LANGUAGE = 14;
    /**
     * Forward reference written with the class name, which Java allows in a static initializer.
     * Because SINGLE_DOWNLOAD_FAILED is a constant expression, this resolves to 100 at compile
     * time rather than a default 0. Observers of either name share the list stored under key 100.
     */
    public static final int DOWNLOAD_FAILED = NotificationCenter3.SINGLE_DOWNLOAD_FAILED;
    public static final int EDIT_MODE_ENTERED = 16;
    public static final int EDIT_MODE_EXITED = 17;
    public static final int EGIFT_MESSAGE_SENT = 18;
    public static final int EGIFT_TOPUP = 19;
    public static final int EMOJI_DATA_CHANGED = 20;
    /**
     * Resolves to 85, the same id as PACKAGE_DOWNLOADED and STICKER_DOWNLOAD_SUCCESS, so one post
     * under 85 reaches observers of all three names. An observer added under two of these names is
     * stored once, because addObserver skips an observer already in the list.
     */
    public static final int EMOJI_GROUPS_CHANGED = NotificationCenter3.PACKAGE_DOWNLOADED;
    public static final int EMOJI_GROUPS_UPDATED = 22;
    public static final int EMOJI_ITEMS_DOWNLOADED = 23;
    public static final int EVENT_ACCOUNT_SYNC = 24;
    public static final int EVENT_AUDIO_STOPPED = 25;
    public static final int EVENT_BANNER_UPDATE = 26;
    public static final int EVENT_CAMERA = 27;
    public static final int EVENT_CONTACT_CHANGED = NotificationCenter3.CONTACT_CHANGED_EVENT;
    public static final int EVENT_CONTEST_BUTTON_STATE = 29;
    public static final int EVENT_CONTEST_VISIBLE = 30;
    public static final int EVENT_GROUP_CHANGED = NotificationCenter3.EVENT_GROUP_RENAME;
    public static final int EVENT_GROUP_RENAME = 32;
    public static final int EVENT_HIDE = 33;
    public static final int EVENT_HOME_VISIBLE = 34;
    public static final int EVENT_IMAGE_LOADED = 35;
    public static final int EVENT_INPUT_RELOAD = 36;
    public static final int EVENT_MEDIA_UPDATED = NotificationCenter3.imageDisplayed;
    public static final int EVENT_MESSAGES_SYNC = 38;
    public static final int EVENT_MESSAGE_RECEIVED = NotificationCenter3.MESSAGE_CHANGED;
    public static final int EVENT_MESSAGE_SENT = NotificationCenter3.MESSAGE_SENT;
    public static final int EVENT_MESSAGE_UPDATED = NotificationCenter3.MESSAGE_LIST_CHANGED;
    public static final int EVENT_REFRESH = 42;
    public static final int EVENT_SCREEN_VISIBLE = 43;
    public static final int EVENT_SEARCH_BUTTON_STATE = 44;
    public static final int EVENT_SEARCH_OPEN = 45;
    public static final int EVENT_SEARCH_TOGGLE = 46;
    public static final int EVENT_SEARCH_VISIBLE = 47;
    public static final int EVENT_SEEN_USERS = 48;
    public static final int EVENT_SHOW = 49;
    public static final int EVENT_TEXT_REFRESH = NotificationCenter3.EVENT_REFRESH;
    /**
     * TRANSLATE_MESSAGE is 112, and EVENT_TRANSLATE_RESULT, TRANSLATE_RESULT and TRANSLATE_SUCCESS
     * all take it too, so a callback cannot tell these four names apart by id.
     */
    public static final int EVENT_TRANSLATE_RESULT = NotificationCenter3.TRANSLATE_MESSAGE;
    public static final int EVENT_TYPE = 52;
    public static final int FILE_FAILED = 53;
    public static final int FILE_LOADED = 54;
    public static final int FILE_PROGRESS = 55;
    public static final int FREE_STICKER_PRODUCT = 56;
    public static final int GROUP_LEFT = 57;
    public static final int GROUP_MEMBER_JOINED = 58;
    public static final int GROUP_UPDATED = 59;
    public static final int ITEM_CHECKED = 60;
    public static final int LANGUAGE_CHANGE = NotificationCenter3.DETECT_LANGUAGE;
    public static final int LANGUAGE_LIST = NotificationCenter3.TRANSLATE_COUNTRY;
    public static final int MASS_MESSAGE = 63;
    public static final int MASS_MESSAGES = NotificationCenter3.MASS_MESSAGE;
    public static final int MESSAGE_CHANGED = 65;
    public static final int MESSAGE_DETAIL_MORE = 66;
    public static final int MESSAGE_ERROR = 67;
    public static final int MESSAGE_LIST = NotificationCenter3.MESSAGE_DETAIL_MORE;
    public static final int MESSAGE_LIST_CHANGED = 69;
    public static final int MESSAGE_PRODUCTS = 70;
    public static final int MESSAGE_SEEN_USERS = 71;
    public static final int MESSAGE_SEEN_USERS_EVENT = 72;
    public static final int MESSAGE_SENT = 73;
    public static final int MONEY_TRANSFER_FINISHED = 74;
    public static final int NOTIFICATION_BANNER_UPDATE = 75;
    public static final int NOTIFICATION_CACHE_REMOVED = 76;
    public static final int NOTIFICATION_IMAGE_LOADED = 77;
    public static final int NOTIFY_MEDIA_UPDATED = NotificationCenter3.messageThumbUpdated;
    public static final int NOTIFY_PACKAGES_CHANGED = 79;
    public static final int NOTIFY_PAYMENT_DONE = 80;
    public static final int NOTIFY_PRODUCTS_CHANGED = 81;
    public static final int NOTIFY_REFRESH = 82;
    public static final int NOTIFY_UPDATE = 83;
    public static final int OWN_STICKERS = 84;
    public static final int PACKAGE_DOWNLOADED = 85;
    public static final int PACKAGE_DOWNLOAD_FAILED = 86;
    public static final int PACKAGE_REMOVED = 87;
    public static final int PAID_STICKER_PRODUCT = 88;
    public static final int PLAYBACK_PROGRESS = 89;
    public static final int POST_EVENT = 90;
    public static final int PURCHASE_VODIOUT = 91;
    public static final int QUICK_BAR_STATE = 92;
    public static final int REFRESH_EVENT = 93;
    public static final int SAVE_TEMPLATE = 94;
    public static final int SEARCH_BUTTON_VISIBLE = 95;
    public static final int SEARCH_OPENED = 96;
    public static final int SEARCH_RESET_EVENT = 97;
    public static final int SEARCH_SHOW_EVENT = 98;
    public static final int SINGLE_DOWNLOADED = 99;
    public static final int SINGLE_DOWNLOAD_FAILED = 100;
    public static final int STICKERS_CHANGED = 101;
    public static final int STICKER_DOWNLOADING = NotificationCenter3.STICKER_PACKAGE_START;
    public static final int STICKER_DOWNLOAD_FAILED = NotificationCenter3.PACKAGE_DOWNLOAD_FAILED;
    public static final int STICKER_DOWNLOAD_SUCCESS = NotificationCenter3.PACKAGE_DOWNLOADED;
    public static final int STICKER_LIST_UPDATED = NotificationCenter3.STICKERS_CHANGED;
    public static final int STICKER_PACKAGE_START = 106;
    public static final int STICKER_VISIBILITY_CHANGED = 107;
    public static final int TIME_CHANGED = 108;
    public static final int TRANSFER_MESSAGE_SENT = 109;
    public static final int TRANSLATE_COUNTRY = 110;
    public static final int TRANSLATE_DETECT = NotificationCenter3.DETECT_LANGUAGE;
    public static final int TRANSLATE_MESSAGE = 112;
    public static final int TRANSLATE_RESULT = NotificationCenter3.TRANSLATE_MESSAGE;
    public static final int VIDEO_DOWNLOAD_FAILED = 114;
    public static final int VIDEO_DOWNLOAD_PROGRESS = 115;
    public static final int VIDEO_DOWNLOAD_SUCCESS = 116;
    public static final int audioPlaying = NotificationCenter3.PLAYBACK_PROGRESS;
    public static final int audioStopped = NotificationCenter3.EVENT_AUDIO_STOPPED;
    public static final int callLogEmpty = 119;
    public static final int callLogNotEmpty = 120;
    public static final int fileDownloaded = NotificationCenter3.mediaDownloadSuccess;
    public static final int imageDisplayed = 122;
    public static final int mediaDownloadFail = 123;
    public static final int mediaDownloadProgress = 124;
    public static final int mediaDownloadSuccess = 125;
    public static final int messageThumbUpdated = 126;
    public static final int networkEventId = 127;
    public static final int ownStickerDownloadCompleted = 128;
    public static final int ownStickerFreeSetup = 129;
    public static final int requestCompleted = 130;
    public static final int CONTACTS_UPDATED = 131;
    public static final int LANG_EVENT_COUNTRIES = NotificationCenter3.TRANSLATE_COUNTRY;
    public static final int LANG_EVENT_LANGUAGES = NotificationCenter3.DETECT_LANGUAGE;
    public static final int NOTIFICATION_GROUP_UPDATE = 134;
    public static final int OWN_STICKER_EVENT = NotificationCenter3.OWN_STICKERS;
    public static final int PRODUCT_QUERY = 136;
    public static final int REFRESH_LIST = 137;
    public static final int STICKER_VOID = 138;
    public static final int TRANSLATE_FAILED = 139;
    public static final int TRANSLATE_SUCCESS = NotificationCenter3.TRANSLATE_MESSAGE;

    /**
     * Created lazily by getInstance; volatile so that a thread seeing a non-null reference also
     * sees the fully constructed object.
     */
    public static volatile NotificationCenter3 instance = null;

    public static NotificationCenter3 getInstance() {
        // Reads the volatile field once into a local, so the fast path taken after creation costs
        // a single volatile read.
        NotificationCenter3 localInstance = instance;
        if (localInstance == null) {
            synchronized (NotificationCenter3.class) {
                // Read again under the class lock: two threads can both pass the first null check,
                // and only the first to enter constructs, so the second returns that same
                // instance.
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new NotificationCenter3();
                }
            }
        }
        return localInstance;
    }

    /**
     * Its two receive methods match the two task kinds deliver builds: varargs for
     * postNotification, and a Bundle plus request id for dispatch. The handler is asked for only
     * when delivery happens off the main thread, and a null return sends the task to the stage
     * queue.
     */
    public interface NotificationObserver {
        void didReceivedNotification(int id, Object... args);
        void didReceivedNotificationAPI(int id, Bundle bundle, int requestId);
        Handler getUIHandlerNotificationCenter();
    }

    /**
     * Maps each event id to its observers in registration order, which is the order deliver visits
     * them. This map is also the monitor guarding itself, the three pending collections and
     * broadcastDepth.
     */
    public final HashMap<Integer, ArrayList<NotificationObserver>> observers = new HashMap<>();
    /**
     * Holds (id, observer) removals requested while broadcastDepth is above zero; they are
     * replayed and cleared when the outermost deliver finishes.
     */
    public final ArrayList<Map.Entry<Integer, NotificationObserver>> pendingRemovals = new ArrayList<>();
    public final ArrayList<Map.Entry<Integer, NotificationObserver>> pendingAdds = new ArrayList<>();
    /**
     * Observers passed to removeObserverForAll during a delivery; being a Set, a repeated request
     * queues a single removal.
     */
    public final Set<NotificationObserver> pendingGlobalRemovals = new HashSet<>();
    /**
     * Counts deliver calls in progress under the lock. Other threads block on the monitor, so only
     * a re-entrant call on the delivering thread, from a callback run inline, can see it above
     * zero.
     */
    public int broadcastDepth = 0;

    public void addObserver(NotificationObserver observer, int id) {
        synchronized (observers) {
            // Queues the change instead of editing a list an enclosing deliver may be iterating;
            // changing an ArrayList inside its for-each makes the iterator throw
            // ConcurrentModificationException.
            if (broadcastDepth != 0) {
                // Duplicates queued here do no harm: each is replayed through addObserver, whose
                // contains check drops the repeats.
                pendingAdds.add(new AbstractMap.SimpleEntry<>(id, observer));
                return;
            }
            ArrayList<NotificationObserver> objects = observers.get(id);
            if (objects == null) {
                observers.put(id, objects = new ArrayList<>());
            }
            // Compares with equals, so adding the same observer twice for one id keeps a single
            // entry, which is called once per post.
            if (!objects.contains(observer)) {
                objects.add(observer);
            }
        }
    }

    public void removeObserver(NotificationObserver observer, int id) {
        synchronized (observers) {
            if (broadcastDepth != 0) {
                pendingRemovals.add(new AbstractMap.SimpleEntry<>(id, observer));
                return;
            }
            ArrayList<NotificationObserver> objects = observers.get(id);
            if (objects != null) {
                // Removes the first equal entry; an observer that is not present leaves the list
                // unchanged.
                objects.remove(observer);
                // Drops the empty list so the map keeps only ids that have observers.
                if (objects.isEmpty()) {
                    observers.remove(id);
                }
            }
        }
    }

    public void removeObserverForAll(NotificationObserver observer) {
        synchronized (observers) {
            if (broadcastDepth != 0) {
                pendingGlobalRemovals.add(observer);
                return;
            }
            // Visits every id. Lists emptied here stay in the map, and deliver treats them the
            // same as having no observers.
            for (ArrayList<NotificationObserver> objects : observers.values()) {
                objects.remove(observer);
            }
        }
    }

    public void postNotification(int id, Object... args) {
        // Varargs path: no Bundle, request id 0, and a NotificationTask for each observer.
        deliver(id, args, null, 0, false);
    }

    public void dispatch(int id, Bundle bundle, int requestId) {
        // Bundle path: args stay null, and each observer gets an ApiNotificationTask carrying the
        // bundle and requestId.
        deliver(id, null, bundle, requestId, true);
    }

    public void deliver(int id, Object[] args, Bundle bundle, int requestId, boolean api) {
        synchronized (observers) {
            // Raised before the list is read, so any add or remove a callback makes while running
            // inline below is queued rather than applied mid-iteration.
            broadcastDepth++;
            ArrayList<NotificationObserver> listeners = observers.get(id);
            if (listeners != null) {
                for (NotificationObserver obj : listeners) {
                    // Skips null entries; addObserver does not reject a null observer, so one can
                    // be in the list.
                    if (obj == null) continue;
                    Runnable runnable = api ? new ApiNotificationTask(this, obj, id, bundle, requestId)
                            : new NotificationTask(this, obj, id, args);
                    // On the main thread the task runs right away while the lock is held, so its
                    // work is done before postNotification or dispatch returns.
                    if (Utils.isMainThread()) {
                        runnable.run();
                        continue;
                    }
                    // Off the main thread the task goes to the observer's own Handler and runs on
                    // that handler's thread, outside this lock.
                    final Handler handler = obj.getUIHandlerNotificationCenter();
                    if (handler != null) {
                        handler.post(runnable);
                    } else {
                        ZippiLog.i(":: please provide Handler to handle UI thread");
                        Utils.runOnStageQueue(runnable);
                    }
                }
            }
            // Reaches zero only when the outermost deliver ends; a nested delivery going from
            // depth 2 back to 1 leaves the queues for its caller to flush.
            broadcastDepth--;
            if (broadcastDepth == 0) {
                // Replayed at depth zero, so removeObserver applies directly and never appends to
                // the list this loop walks. Removals run first, then removals from all ids, then
                // adds. If a callback called removeObserver(a, 5) and then addObserver(a, 5), a
                // ends up registered for 5, and it does in the reverse order too.
                for (Map.Entry<Integer, NotificationObserver> entry : pendingRemovals) {
                    removeObserver(entry.getValue(), entry.getKey());
                }
                pendingRemovals.clear();
                for (NotificationObserver observer : pendingGlobalRemovals) {
                    removeObserverForAll(observer);
                }
                pendingGlobalRemovals.clear();
                for (Map.Entry<Integer, NotificationObserver> entry : pendingAdds) {
                    addObserver(entry.getValue(), entry.getKey());
                }
                pendingAdds.clear();
            }
        }
    }
}
