/*
 * A publish/subscribe hub for UiObserver callbacks that aims to deliver each post on the UI
 * thread. On the main thread it runs each delivery inline; otherwise it posts a NotifyRunnable or
 * NotifyApiRunnable to the observer's own Handler, or hands it to Utils.runOnStageQueue when there
 * is none. Registration changes made during a post go into pendingGlobalRemovals or into
 * pendingChanges as closures, and are replayed once the outermost post finishes. Many named ids
 * share one number.
 */
package app.notify;

import android.os.Bundle;
import android.os.Handler;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UiNotificationCenter {
    /**
     * IDs 1..25 are numbered separately from NotificationCenter's, so equal numbers there name
     * different events. The named ids after them are the names that screens observe; a name for
     * an event that is posted under another name takes that name's id.
     */
    public static int nextEventId = 26;
    public final static int EVENT_ID_1 = 1;
    public final static int EVENT_ID_2 = 2;
    public final static int EVENT_ID_3 = 3;
    public final static int EVENT_ID_4 = 4;
    public final static int EVENT_ID_5 = 5;
    public final static int EVENT_ID_6 = 6;
    public final static int EVENT_ID_7 = 7;
    public final static int EVENT_ID_8 = 8;
    public final static int EVENT_ID_9 = 9;
    public final static int EVENT_ID_10 = 10;
    public final static int EVENT_ID_11 = 11;
    public final static int EVENT_ID_12 = 12;
    public final static int EVENT_ID_13 = 13;
    public final static int EVENT_ID_14 = 14;
    public final static int EVENT_ID_15 = 15;
    public final static int EVENT_ID_16 = 16;
    public final static int EVENT_ID_17 = 17;
    public final static int EVENT_ID_18 = 18;
    public final static int EVENT_ID_19 = 19;
    public final static int EVENT_ID_20 = 20;
    public final static int EVENT_ID_21 = 21;
    public final static int EVENT_ID_22 = 22;
    public final static int EVENT_ID_23 = 23;
    public final static int EVENT_ID_24 = 24;
    public final static int EVENT_ID_25 = 25;
    /**
     * BLOCK_ACCOUNT and CONTACT_BLOCKED are both 22, BLOCK_CONTACT_RESULT and BLOCK_PHONE are both
     * 20, and D_I_BLOCK_ACCOUNT shares 23 with CONTACT_UNBLOCKED. Observers of one name in each
     * group receive posts made under the others.
     */
    public static final int BLOCK_ACCOUNT = EVENT_ID_22;
    public static final int BLOCK_CONTACT_RESULT = EVENT_ID_20;
    public static final int BLOCK_LIST_CHANGED = EVENT_ID_9;
    public static final int BLOCK_LIST_LOADED = UiNotificationCenter.BLOCK_LIST_CHANGED;
    public static final int BLOCK_PHONE = EVENT_ID_20;
    public static final int CALL_LOG_CHANGED = 31;
    /**
     * Refers ahead to EVENT_CALL_LOGS_UPDATED, so CALL_LOG_UPDATED is 76, a different id from
     * CALL_LOG_CHANGED (31).
     */
    public static final int CALL_LOG_UPDATED = UiNotificationCenter.EVENT_CALL_LOGS_UPDATED;
    /**
     * CONTACTS_CHANGED, CONTACT_LIST_CHANGED, EVENT_CONTACTS_CHANGED, EVENT_CONTACTS_RELOAD,
     * REFRESH_CONTACTS and REFRESH_CONTACTS_EVENT all equal 3.
     */
    public static final int CONTACTS_CHANGED = EVENT_ID_3;
    public static final int CONTACTS_PRELOADED = EVENT_ID_1;
    /**
     * CONTACTS_RECEIVED, EVENT_CONTACTS_LOADED, EVENT_GET_CONTACTS, GET_CONTACTS and
     * contactsLoaded all equal 12.
     */
    public static final int CONTACTS_RECEIVED = EVENT_ID_12;
    public static final int CONTACT_BLOCKED = EVENT_ID_22;
    public static final int CONTACT_BLOCK_STATUS = EVENT_ID_19;
    public static final int CONTACT_CHANGED = EVENT_ID_14;
    public static final int CONTACT_LIST_CHANGED = EVENT_ID_3;
    public static final int CONTACT_LIST_RECEIVED = EVENT_ID_16;
    /**
     * Six rate names here and below (CONTACT_PHONE_RATES, CONTACT_PHONE_RATES_LOADED,
     * EVENT_GET_CONTACT_PHONE_RATES, EVENT_GET_RATES_CONTACT_PHONE, PHONE_RATES_RECEIVED,
     * RATES_CONTACT_PHONE_LOADED) all equal 15.
     */
    public static final int CONTACT_PHONE_RATES = EVENT_ID_15;
    public static final int CONTACT_PHONE_RATES_LOADED = EVENT_ID_15;
    public static final int CONTACT_PREMIUM_LOADED = 43;
    public static final int CONTACT_SYNC_COMPLETED = EVENT_ID_11;
    public static final int CONTACT_SYNC_FINISHED = EVENT_ID_11;
    public static final int CONTACT_SYNC_STOPPED = EVENT_ID_2;
    public static final int CONTACT_UNBLOCKED = EVENT_ID_23;
    public static final int CONTACT_UPDATED = UiNotificationCenter.CONTACT_CHANGED;
    public static final int D_I_BLOCK_ACCOUNT = EVENT_ID_23;
    public static final int D_I_BLOCK_PHONE = EVENT_ID_21;
    public static final int D_I_UPDATE_PUSH_INFO = 51;
    public static final int EVENT_CONTACTS_CHANGED = UiNotificationCenter.CONTACTS_CHANGED;
    public static final int EVENT_CONTACTS_LOADED = EVENT_ID_12;
    public static final int EVENT_CONTACTS_RELOAD = UiNotificationCenter.CONTACTS_CHANGED;
    public static final int EVENT_GET_CONTACTS = EVENT_ID_12;
    public static final int EVENT_GET_CONTACT_PHONE_RATES = EVENT_ID_15;
    public static final int EVENT_GET_RATES_CONTACT_PHONE = EVENT_ID_15;
    public static final int EVENT_ID_LOADING_CONTACTS_DONE = 58;
    public static final int EVENT_ID_LOADING_DIALOG_WORK_DONE = 59;
    public static final int EVENT_ID_UPDATE_AVATAR_AFTER_CROP_IMAGE = 60;
    public static final int EVENT_SESSION_CLEARED = 61;
    public static final int EVENT_WISH_LIST_SYNCED = 62;
    public static final int GET_CONTACTS = EVENT_ID_12;
    public static final int PHONE_RATES_RECEIVED = EVENT_ID_15;
    public static final int RATES_CONTACT_PHONE_LOADED = EVENT_ID_15;
    public static final int REFRESH_CONTACTS = UiNotificationCenter.CONTACTS_CHANGED;
    public static final int REFRESH_CONTACTS_EVENT = UiNotificationCenter.CONTACTS_CHANGED;
    public static final int RELOAD_MESSAGES = 68;
    public static final int RELOAD_WISHLISTS = UiNotificationCenter.EVENT_WISH_LIST_SYNCED;
    public static final int SYNC_CONTACTS = EVENT_ID_10;
    public static final int UNBLOCK_CONTACT_RESULT = EVENT_ID_21;
    /**
     * UPDATE_PUSH_INFO, BLOCK_LIST_CHANGED and BLOCK_LIST_LOADED all equal 9. D_I_UPDATE_PUSH_INFO
     * is a separate id, 51.
     */
    public static final int UPDATE_PUSH_INFO = BLOCK_LIST_CHANGED;
    public static final int WISHLIST_CONTACTS_CHANGED = 73;
    public static final int WISHLIST_CREATED = EVENT_ID_7;
    public static final int contactsLoaded = EVENT_ID_12;
    public static final int EVENT_CALL_LOGS_UPDATED = 76;
    public static volatile UiNotificationCenter instance = null;

    /**
     * The same double-checked locking as NotificationCenter, relying on instance being volatile.
     */
    public static UiNotificationCenter getInstance() {
        UiNotificationCenter localInstance = instance;
        if (localInstance == null) {
            synchronized (UiNotificationCenter.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new UiNotificationCenter();
                }
            }
        }
        return localInstance;
    }
    /**
     * getUIHandlerContactCenter is consulted only for posts made off the main thread. Returning
     * null sends the delivery to Utils.runOnStageQueue instead of a Handler.
     */
    public interface UiObserver {
        void didReceivedNotification(int id, Bundle bundle);
        void didReceivedNotificationAPI(int id, Bundle bundle, int api);
        Handler getUIHandlerContactCenter();
    }

    /**
     * Maps an id to its observers in registration order and guards all registration state through
     * its monitor.
     */
    public final HashMap<Integer, ArrayList<UiObserver>> observers = new HashMap<>();
    public final Set<UiObserver> pendingGlobalRemovals = new HashSet<>();
    /**
     * Holds deferred per-id adds and removes as closures. Replaying them in insertion order keeps
     * a remove and a re-add for the same id in the order the calls were made.
     */
    private final ArrayList<Runnable> pendingChanges = new ArrayList<>();
    public int broadcastDepth = 0;

    public void removeObserver(UiObserver observer, int id) {
        synchronized (observers) {
            if (broadcastDepth != 0) {
                deferChange(observer, id, false);
                return;
            }

            ArrayList<UiObserver> objects = observers.get(id);
            if (objects != null) {
                objects.remove(observer);
                if (objects.size() == 0) {
                    observers.remove(id);
                }
            }
        }
    }

    /**
     * A delivery run inline happens while the lock is held and the depth is non-zero, so
     * registration changes it makes are deferred. A delivery posted to a Handler runs later, after
     * this method has released the lock, so changes made there apply at once unless another post
     * is running. Null entries in a list are skipped.
     */
    public void postNotification(int id, Bundle bundle) {
        synchronized (observers) {
            broadcastDepth++;

            ArrayList<UiObserver> listeners = observers.get(id);
            if (listeners != null) {
                for (UiObserver obj : listeners) {
                    if(obj == null) continue;
                    Runnable runnable = new NotifyRunnable(this, obj, id, bundle);
                    if (Utils.isMainThread()) {
                        ZippiLog.i("run on UI thread already");
                        runnable.run();
                        continue;
                    }
                    final Handler handler = obj.getUIHandlerContactCenter();
                    if (handler != null) {
                        ZippiLog.i(":: handle UI thread ContactCenter");
                        handler.post(runnable);
                    } else {
                        ZippiLog.i(":: please provide Handler to handle UI thread");
                        Utils.runOnStageQueue(runnable);
                    }
                }
            }

            broadcastDepth--;

            // Flushed only when the outermost post finishes. Add and remove requests for an id
            // are applied in the order they were made.
            if (broadcastDepth == 0) {
                // Queued global removals run before the per-id closures. So removeObserverForAll
                // followed by addObserver for the same observer during one post leaves it
                // registered for that id.
                if (!pendingGlobalRemovals.isEmpty()) {
                    for (UiObserver observer : pendingGlobalRemovals) {
                        removeObserverForAll(observer);
                    }
                    pendingGlobalRemovals.clear();
                }
                if (!pendingChanges.isEmpty()) {
                    for (Runnable change : pendingChanges) {
                        change.run();
                    }
                    pendingChanges.clear();
                }
            }
        }
    }

    /**
     * Mirrors postNotification, but wraps each delivery in a NotifyApiRunnable so the api value
     * reaches didReceivedNotificationAPI.
     */
    public void postNotificationApi(int id, Bundle bundle, int api) {
        synchronized (observers) {
            broadcastDepth++;

            ArrayList<UiObserver> listeners = observers.get(id);
            if (listeners != null) {
                for (UiObserver obj : listeners) {
                    if(obj == null) continue;
                    Runnable runnable = new NotifyApiRunnable(this, obj, id, bundle, api);
                    if (Utils.isMainThread()){
                        ZippiLog.i("run on UI thread already");
                        runnable.run();
                        continue;
                    }
                    final Handler handler = obj.getUIHandlerContactCenter();
                    if (handler != null){
                        ZippiLog.i(":: handle UI thread ContactCenter");
                        handler.post(runnable);
                    } else {
                        ZippiLog.i(":: please provide Handler to handle UI thread");
                        Utils.runOnStageQueue(runnable);
                    }
                }
            }

            broadcastDepth--;

            if (broadcastDepth == 0) {
                if (!pendingGlobalRemovals.isEmpty()) {
                    for (UiObserver observer : pendingGlobalRemovals) {
                        removeObserverForAll(observer);
                    }
                    pendingGlobalRemovals.clear();
                }
                if (!pendingChanges.isEmpty()) {
                    for (Runnable change : pendingChanges) {
                        change.run();
                    }
                    pendingChanges.clear();
                }
            }
        }
    }

    /**
     * Called only under the observers lock. The closure calls the public method again at flush
     * time, when the depth is 0, so the change is applied directly rather than deferred again.
     */
    private void deferChange(final UiObserver observer, final int id, final boolean add) {
        pendingChanges.add(new Runnable() {
            @Override
            public void run() {
                if (add) {
                    addObserver(observer, id);
                } else {
                    removeObserver(observer, id);
                }
            }
        });
    }

    /**
     * Deferred while a post is running. Otherwise it creates the id's list on first use and
     * ignores an observer already present, keeping at most one entry per id.
     */
    public void addObserver(UiObserver observer, int id) {
        synchronized (observers) {
            if (broadcastDepth != 0) {
                deferChange(observer, id, true);
                return;
            }
            ArrayList<UiObserver> objects = observers.get(id);
            if (objects == null) {
                observers.put(id, objects = new ArrayList<>());
            }
            if (objects.contains(observer)) {
                return;
            }
            objects.add(observer);
        }
    }

    /**
     * Clears the observer from every id's list, or adds it to the pending set while a post is
     * running. Lists emptied here stay in the map as empty lists.
     */
    public void removeObserverForAll(UiObserver observer) {
        synchronized (observers) {
            if (broadcastDepth == 0) {
                for (Map.Entry<Integer, ArrayList<UiObserver>> entry : observers.entrySet()) {
                    ArrayList<UiObserver> objects = entry.getValue();
                    if (objects == null || objects.isEmpty()) continue;
                    objects.remove(observer);
                }
            } else {
                pendingGlobalRemovals.add(observer);
            }
        }
    }
}
