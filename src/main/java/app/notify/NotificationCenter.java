package app.notify;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NotificationCenter {
    /**
     * Static initializers run in order, so the IDs are 1..27 and nextEventId ends at 28. Inserting
     * or reordering lines renumbers later IDs.
     */
    public static int nextEventId = 1;
    public final static int EVENT_ID_1 = nextEventId++;
    public final static int EVENT_ID_2 = nextEventId++;
    public final static int EVENT_ID_3 = nextEventId++;
    public final static int EVENT_ID_4 = nextEventId++;
    public final static int EVENT_ID_5 = nextEventId++;
    public final static int EVENT_ID_6 = nextEventId++;
    public final static int EVENT_ID_7 = nextEventId++;
    public final static int EVENT_ID_8 = nextEventId++;
    public final static int EVENT_ID_9 = nextEventId++;
    public final static int EVENT_ID_10 = nextEventId++;
    public final static int EVENT_ID_11 = nextEventId++;
    public final static int EVENT_ID_12 = nextEventId++;
    public final static int EVENT_ID_13 = nextEventId++;
    public final static int EVENT_ID_14 = nextEventId++;
    public final static int EVENT_ID_15 = nextEventId++;
    public final static int EVENT_ID_16 = nextEventId++;
    public final static int EVENT_ID_17 = nextEventId++;
    public final static int EVENT_ID_18 = nextEventId++;
    public final static int EVENT_ID_19 = nextEventId++;
    public final static int EVENT_ID_20 = nextEventId++;
    public final static int EVENT_ID_21 = nextEventId++;
    public final static int EVENT_ID_22 = nextEventId++;
    public final static int EVENT_ID_23 = nextEventId++;
    public final static int EVENT_ID_24 = nextEventId++;
    public final static int EVENT_ID_25 = nextEventId++;
    public final static int EVENT_ID_26 = nextEventId++;
    public final static int EVENT_ID_27 = nextEventId++;
    /**
     * Double-checked locking. volatile makes the instance fully built before another thread sees
     * it.
     */
    public static volatile NotificationCenter instance = null;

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
    public interface Observer {
        void didReceivedNotification(int id, Object... args);
        void didReceivedNotificationAPI(int id, Bundle bundle, int api);
    }

    /**
     * This map's lock guards every field below. It is reentrant, so observers may post, add or
     * remove from inside a callback.
     */
    public final HashMap<Integer, ArrayList<Observer>> observers = new HashMap<>();
    /**
     * Keyed by event id: a second deferred change for the same id replaces the first.
     */
    public final HashMap<Integer, Observer> pendingRemovals = new HashMap<>();
    public final HashMap<Integer, Observer> pendingAdds = new HashMap<>();
    public final Set<Observer> pendingGlobalRemovals = new HashSet<>();
    /**
     * Above zero while a post is iterating a list. Changes made meanwhile are deferred, so that
     * list is not modified during the loop.
     */
    public int broadcastDepth = 0;

    public void removeObserver(Observer observer, int id) {
        synchronized (observers) {
            if (broadcastDepth != 0) {
                pendingRemovals.put(id, observer);
                return;
            }

            ArrayList<Observer> objects = observers.get(id);
            if (objects != null) {
                objects.remove(observer);
                if (objects.size() == 0) {
                    // Empty lists are dropped here; removeObserverForAll leaves them in place.
                    observers.remove(id);
                }
            }
        }
    }

    public void postNotification(int id, Object... args) {
        synchronized (observers) {
            broadcastDepth++;

            ArrayList<Observer> listeners = observers.get(id);
            if (listeners != null) {
                for (Observer obj : listeners) {
                    // Callbacks run on the posting thread while the lock is held, so other threads
                    // wait until every observer returns.
                    obj.didReceivedNotification(id, args);
                }
            }

            broadcastDepth--;

            // Flushed only when the outermost post finishes. Removals run before adds, so an
            // observer removed and re-added during one post ends up registered.
            if (broadcastDepth == 0) {
                if (!pendingRemovals.isEmpty()) {
                    for (Map.Entry<Integer, Observer> entry : pendingRemovals.entrySet()) {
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
                    for (Map.Entry<Integer, Observer> entry : pendingAdds.entrySet()) {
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
                    for (Map.Entry<Integer, Observer> entry : pendingRemovals.entrySet()) {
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
                    for (Map.Entry<Integer, Observer> entry : pendingAdds.entrySet()) {
                        addObserver(entry.getValue(), entry.getKey());
                    }
                    pendingAdds.clear();
                }
            }
        }
    }

    public void addObserver(Observer observer, int id) {
        synchronized (observers) {
            if (broadcastDepth != 0) {
                pendingAdds.put(id, observer);
                return;
            }
            ArrayList<Observer> objects = observers.get(id);
            if (objects == null) {
                observers.put(id, objects = new ArrayList<>());
            }
            // An observer is registered at most once per id.
            if (objects.contains(observer)) {
                return;
            }
            objects.add(observer);
        }
    }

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
