/*
 * A process-wide publish/subscribe hub that calls observers synchronously on the posting thread,
 * keyed by integer event ids. Both post methods hold the observers lock and count nesting in
 * broadcastDepth. Any add or remove made while a post is running is queued and applied after the
 * outermost post returns, so a listener list is never changed while it is being iterated. Several
 * named ids share one numeric value, so observing either name receives posts made under the other.
 */
package app.notify;

import android.os.Bundle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NotificationCenter {
    /**
     * The IDs are fixed numbers, 1..27, so that they can label switch cases; nextEventId is the
     * next free one. The named ids after them are the names that screens post or observe; a name
     * for an event that is posted under another name takes that name's id.
     */
    public static int nextEventId = 28;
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
    public final static int EVENT_ID_26 = 26;
    public final static int EVENT_ID_27 = 27;
    public static final int ACCOUNT_POINT_CHANGED = 28;
    /**
     * ALBUMS_LOADED refers ahead to PHOTO_ALBUMS_LOADED, so ALBUMS_LOADED, ALBUM_EVENT and
     * PHOTO_ALBUMS_LOADED all equal 59. VIDEO_ALBUM_LIST_EVENT likewise equals
     * VIDEO_ALBUMS_LOADED, 70.
     */
    public static final int ALBUMS_LOADED = NotificationCenter.PHOTO_ALBUMS_LOADED;
    public static final int ALBUM_ENTRY_CHANGED = 31;
    public static final int ALBUM_EVENT = NotificationCenter.PHOTO_ALBUMS_LOADED;
    public static final int ALL_PHOTOS_LOADED = EVENT_ID_19;
    public static final int ALL_VIDEOS_LOADED = 34;
    public static final int CHAT_GROUP_INFO = EVENT_ID_25;
    public static final int CHAT_GROUP_INFO_REVOKE = EVENT_ID_26;
    public static final int CIRCLE_MENU_LOADED = 37;
    public static final int CLOSE_DIALOG = 38;
    public static final int CONVERSATION_DELETED = 39;
    public static final int DELETE_BUTTON_STATE = 40;
    public static final int EVENT_GET_FRIEND_AVATARS = 43;
    public static final int EVENT_GET_INVITE_LIST = 44;
    public static final int EVENT_INPUT_TEXT_CHANGED = 45;
    public static final int EVENT_NEW_MESSAGE = 46;
    /**
     * IMAGE_LOAD_RESULT and backgroundDownloadState both equal EVENT_ID_17, so observers of one
     * receive posts under the other.
     */
    public static final int IMAGE_LOAD_RESULT = EVENT_ID_17;
    public static final int JOIN_CHAT_GROUP = EVENT_ID_27;
    public static final int LIST_UPDATED = 51;
    public static final int OWN_STICKERS_CHANGED = EVENT_ID_7;
    public static final int PHOTOS_SELECTED = 57;
    public static final int PHOTOS_UPDATED = 58;
    public static final int PHOTO_ALBUMS_LOADED = 59;
    public static final int PHOTO_BUCKET_ALBUMS_LOADED = 60;
    public static final int PROPERTY_LOGIN_FLAG = 61;
    public static final int REFERRAL_FRIENDS_CHANGED = 63;
    public static final int REFERRAL_FRIEND_DIRECT = 64;
    public static final int REFERRAL_INVITE_CODE = 65;
    public static final int REFERRAL_INVITE_FRIEND = 66;
    public static final int REQUEST_EVENT = 67;
    public static final int VIDEO_ALBUMS_LOADED = 70;
    public static final int VIDEO_ALBUM_LIST_EVENT = NotificationCenter.VIDEO_ALBUMS_LOADED;
    public static final int VIDEO_BUCKET_ALBUMS_LOADED = 72;
    public static final int VODI_NETWORK_FRIENDS = 73;
    public static final int VODI_STATUS_CHANGED = 74;
    public static final int albumEntryReceived = 75;
    public static final int backgroundDownloadState = EVENT_ID_17;
    public static final int dataChanged = 77;
    public static volatile NotificationCenter instance = null;

    /**
     * Double-checked locking: instance is volatile, so a thread that sees it non-null also sees a
     * fully constructed object. The local copy reads the field once on the fast path.
     */
    public static NotificationCenter getInstance() {
        NotificationCenter localInstance = instance;
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new NotificationCenter();
                }
            }
        }
        return localInstance;
    }
    /**
     * postNotification calls only didReceivedNotification and postNotificationApi calls only
     * didReceivedNotificationAPI, so each post reaches an observer through exactly one of the two.
     */
    public interface Observer {
        void didReceivedNotification(int id, Object... args);
        void didReceivedNotificationAPI(int id, Bundle bundle, int api);
    }

    /**
     * Maps an id to its observers in registration order. Every read and write happens under this
     * map's own monitor.
     */
    public final HashMap<Integer, ArrayList<Observer>> observers = new HashMap<>();
    /**
     * Deferred changes in call order; several observers may share an event id.
     */
    public final ArrayList<Map.Entry<Integer, Observer>> pendingRemovals = new ArrayList<>();
    /**
     * At flush, queued single removals run first, then global removals, then adds, whatever order
     * the calls were made in. For example, an observer that removes and re-adds itself, or adds
     * and then removes itself, for one id during a post ends up registered in both cases.
     */
    public final ArrayList<Map.Entry<Integer, Observer>> pendingAdds = new ArrayList<>();
    public final Set<Observer> pendingGlobalRemovals = new HashSet<>();
    public int broadcastDepth = 0;

    /**
     * While a post is running the request is only queued. Otherwise it drops the observer from
     * that id's list and removes the list from the map once it is empty.
     */
    public void removeObserver(Observer observer, int id) {
        synchronized (observers) {
            if (broadcastDepth != 0) {
                pendingRemovals.add(new AbstractMap.SimpleEntry<>(id, observer));
                return;
            }

            ArrayList<Observer> objects = observers.get(id);
            if (objects != null) {
                objects.remove(observer);
                if (objects.size() == 0) {
                    observers.remove(id);
                }
            }
        }
    }

    /**
     * Each observer runs on the caller's thread while the lock is held. A callback that adds or
     * removes observers re-enters the reentrant lock, sees a non-zero depth and is queued;
     * otherwise the list could change during the for-each and throw
     * ConcurrentModificationException. A post made from inside a callback raises the depth to 2,
     * so only the outermost post flushes.
     */
    public void postNotification(int id, Object... args) {
        synchronized (observers) {
            broadcastDepth++;

            ArrayList<Observer> listeners = observers.get(id);
            if (listeners != null) {
                for (Observer obj : listeners) {
                    obj.didReceivedNotification(id, args);
                }
            }

            broadcastDepth--;

            // The flush calls the public methods with the depth back at 0, so they apply directly
            // instead of queuing again.
            if (broadcastDepth == 0) {
                if (!pendingRemovals.isEmpty()) {
                    for (Map.Entry<Integer, Observer> entry : pendingRemovals) {
                        removeObserver(entry.getValue(), entry.getKey());
                    }
                    pendingRemovals.clear();
                }
                if (!pendingGlobalRemovals.isEmpty()) {
                    for (Observer observer : pendingGlobalRemovals) {
                        removeObserverForAll(observer);
                    }
                    pendingGlobalRemovals.clear();
                }
                if (!pendingAdds.isEmpty()) {
                    for (Map.Entry<Integer, Observer> entry : pendingAdds) {
                        addObserver(entry.getValue(), entry.getKey());
                    }
                    pendingAdds.clear();
                }
            }
        }
    }

    public void postNotificationApi(int id, Bundle bundle, int api) {
        synchronized (observers) {
            broadcastDepth++;

            ArrayList<Observer> listeners = observers.get(id);
            if (listeners != null) {
                for (Observer obj : listeners) {
                    obj.didReceivedNotificationAPI(id, bundle, api);
                }
            }

            broadcastDepth--;

            if (broadcastDepth == 0) {
                if (!pendingRemovals.isEmpty()) {
                    for (Map.Entry<Integer, Observer> entry : pendingRemovals) {
                        removeObserver(entry.getValue(), entry.getKey());
                    }
                    pendingRemovals.clear();
                }
                if (!pendingGlobalRemovals.isEmpty()) {
                    for (Observer observer : pendingGlobalRemovals) {
                        removeObserverForAll(observer);
                    }
                    pendingGlobalRemovals.clear();
                }
                if (!pendingAdds.isEmpty()) {
                    for (Map.Entry<Integer, Observer> entry : pendingAdds) {
                        addObserver(entry.getValue(), entry.getKey());
                    }
                    pendingAdds.clear();
                }
            }
        }
    }

    /**
     * Queued while a post is running. Otherwise it creates the id's list on first use and ignores
     * an observer already present, so each observer appears at most once per id.
     */
    public void addObserver(Observer observer, int id) {
        synchronized (observers) {
            if (broadcastDepth != 0) {
                pendingAdds.add(new AbstractMap.SimpleEntry<>(id, observer));
                return;
            }
            ArrayList<Observer> objects = observers.get(id);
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
     * Removes the observer from every id's list, or queues it in a set while a post runs, so
     * repeated requests collapse into one. Lists emptied here stay in the map as empty lists,
     * which later posts iterate without effect.
     */
    public void removeObserverForAll(Observer observer) {
        synchronized (observers) {
            if (broadcastDepth == 0) {
                for (Map.Entry<Integer, ArrayList<Observer>> entry : observers.entrySet()) {
                    ArrayList<Observer> objects = entry.getValue();
                    if (objects == null || objects.isEmpty()) continue;
                    objects.remove(observer);
                }
            } else {
                pendingGlobalRemovals.add(observer);
            }
        }
    }
}
