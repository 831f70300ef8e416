package app.notify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Event Center using the observer design pattern<br>
 * Purpose: To broadcast event for multiple observers. The observers will be notified when this center broadcasts the event<br>
 */
public class NotificationCenter2 {
    /** Type definition of seed value for generating notification id.*/
    public static int idSeed = 1;

    /** First notification id. */
    public static final int firstId = idSeed++;

    /** Broadcast instance. */
    public static volatile NotificationCenter2 instance = null;

    /** Registered listeners for each type and their id. */
    public final HashMap<Integer, ArrayList<Observer>> listenersByType;

    /** Listener to be removed in all types when current code flow is done. */
    public final Set<Observer> pendingRemoveAll;
    /** Add and remove calls to be replayed, in call order, when current code flow is done. */
    private final ArrayList<Object[]> pendingCalls = new ArrayList<Object[]>();

    /** Level of broadcast depth. */
    public int dispatchDepth = 0;

    /** Observer called on received message. */
    public static interface Observer {
        /**
         * Called when notification received.
         *
         * @param id notification id
         * @param params parameters
         */
        public void didReceivedNotification(int id, Object... params);
    }

    /**
     * Constructor.
     */
    public NotificationCenter2() {
        // All three collections are guarded by the lock on listenersByType. Every method that reads
        // or changes them takes that lock first.
        listenersByType = new HashMap<Integer, ArrayList<Observer>>();
        pendingRemoveAll = new HashSet<Observer>();
    }

    /**
     * @return broadcast instance
     */
    public static NotificationCenter2 getInstance() {
        /* Thread safety */
        NotificationCenter2 localInstance = instance;
        // Double-checked locking: the fast path reads the volatile field once into a local. The
        // second check inside the lock stops two threads from each creating an instance.
        if (localInstance == null) {
            synchronized (NotificationCenter2.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new NotificationCenter2();
                }
            }
        }
        return localInstance;
    }

    /**
     * Remove the observer for specified type.
     *
     * @param observer
     * @param id
     */
    public void removeObserver(Observer observer, int id) {
        synchronized (listenersByType) {
            // Only a call made from inside an observer callback can see a non-zero depth, because
            // other threads wait on the lock. The list being iterated must not change, so the
            // removal is queued until the outermost dispatch ends. Queued calls keep their order,
            // and every queued call is replayed.
            if (dispatchDepth != 0) {
                pendingCalls.add(new Object[] {observer, id, Boolean.FALSE});
                return;
            }

            ArrayList<Observer> array = listenersByType.get(id);
            if (array != null) {
                array.remove(observer);
                // Empty lists are dropped so the map holds only ids that have listeners.
                if (array.size() == 0) {
                    listenersByType.remove(id);
                }
            }
        }
    }

    /**
     * Send out a notification to all registered listeners.
     *
     * @param id notification id
     * @param params parameters
     */
    public void notifyObservers(final int id, final Object... params) {
        synchronized (listenersByType) {
            // Java monitors are reentrant, so observers can call back in and nested notifications
            // can run. Only the outermost dispatch, when depth returns to zero, flushes the
            // queues.
            dispatchDepth++;

            try {
                ArrayList<Observer> array = listenersByType.get(id);
                if (array != null) {
                    final Iterator<Observer> observerIterator = array.iterator();
                    while (observerIterator.hasNext()) {
                        // Calls to add or remove made from here are queued, so the iterator never sees
                        // the list change.
                        observerIterator.next().didReceivedNotification(id, params);
                    }
                }
            } finally {
                dispatchDepth--;
            }

            // Remove-all calls are flushed first, then adds and removals in the order they were
            // made, so the last call for an observer and id decides whether it stays registered.
            // Depth is zero here, so each replayed call is applied directly instead of being
            // queued again.
            if (dispatchDepth == 0) {
                if (!pendingRemoveAll.isEmpty()) {
                    final Iterator<Observer> removeAllIterator = pendingRemoveAll.iterator();
                    while (removeAllIterator.hasNext()) {
                        removeObserverFromAll(removeAllIterator.next());
                    }
                    pendingRemoveAll.clear();
                }

                if (!pendingCalls.isEmpty()) {
                    for (int i = 0; i < pendingCalls.size(); i++) {
                        Object[] call = pendingCalls.get(i);
                        if (Boolean.TRUE.equals(call[2])) {
                            addObserver((Observer) call[0], (Integer) call[1]);
                        } else {
                            removeObserver((Observer) call[0], (Integer) call[1]);
                        }
                    }
                    pendingCalls.clear();
                }
            }
        }
    }

    /**
     * Add new listener for specified id.
     *
     * @param observer
     * @param id listener id
     */
    public void addObserver(Observer observer, int id) {
        synchronized (listenersByType) {
            if (dispatchDepth != 0) {
                // Deferred adds are queued with removals in call order, and every one is replayed.
                pendingCalls.add(new Object[] {observer, id, Boolean.TRUE});
                return;
            }
            ArrayList<Observer> array = listenersByType.get(id);
            if (array == null) {
                array = new ArrayList<Observer>();
                listenersByType.put(id, array);
            }
            // An observer is registered at most once per id, so it is called once per notification
            // of that id.
            if (array.contains(observer)) {
                return;
            }
            array.add(observer);
        }
    }

    /**
     * From all type of keys (id), remove the specified listener from all keys.
     *
     * @param observer
     */
    public void removeObserverFromAll(Observer observer) {
        synchronized (listenersByType) {
            if (dispatchDepth != 0) {
                pendingRemoveAll.add(observer);
                return;
            }
            final Iterator<Map.Entry<Integer, ArrayList<Observer>>> entryIterator = listenersByType.entrySet().iterator();
            while (entryIterator.hasNext()) {
                final ArrayList<Observer> list = entryIterator.next().getValue();
                // Lists emptied here stay in the map, and addObserver reuses them.
                if (list == null || list.isEmpty()) {
                    continue;
                }

                list.remove(observer);
            }
        }
    }
}
