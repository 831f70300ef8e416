package app.notify;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NetworkStateCenter {


    /** Type definition of seed value for generating notification id.*/
    public static int idSeed = 1;

    /**
     * Each constant takes the next seed value in declaration order: stateOne is 1, stateSeven is
     * 7, and idSeed ends at 8. Inserting a constant shifts every later value.
     */
    public static final int stateOne = idSeed++;
    public static final int stateTwo = idSeed++;
    public static final int stateThree = idSeed++;
    public static final int stateFour = idSeed++;
    public static final int stateFive = idSeed++;
    public static final int stateSix = idSeed++;
    public static final int stateSeven = idSeed++;

    /** Broadcast instance. */
    public static volatile NetworkStateCenter instance = null;

    /** Registered listeners for each type and their id. */
    public final HashMap<Integer, ArrayList<NetworkObserver>> listenersByType;

    /** Listeners to be removed when current code flow is done, by id in call order. */
    public final ArrayList<Map.Entry<Integer, NetworkObserver>> pendingRemovals;
    /** Listeners to be added when current code flow is done, by id in call order. */
    public final ArrayList<Map.Entry<Integer, NetworkObserver>> pendingAdds;
    /** Listener to be removed in all types when current code flow is done. */
    public final Set<NetworkObserver> pendingRemoveAll;

    /** Level of broadcast depth. */
    public int dispatchDepth = 0;

    /**
     * Called when received data sent from {@link NetworkStateCenter}
     */
    public interface NetworkObserver {
            /**
             * typeConnection receives the id the observer was registered under.
             */
            void onNetworkStateChanged(final int typeConnection, final boolean isConnected);
    }

    /**
     * Constructor.
     */
    public NetworkStateCenter() {
        listenersByType = new HashMap<Integer, ArrayList<NetworkObserver>>();
        pendingRemovals = new ArrayList<Map.Entry<Integer, NetworkObserver>>();
        pendingAdds = new ArrayList<Map.Entry<Integer, NetworkObserver>>();
        pendingRemoveAll = new HashSet<NetworkObserver>();
    }

    /**
     * @return broadcast instance
     */
    public static NetworkStateCenter getInstance() {
        /* Thread safety */
        NetworkStateCenter localInstance = instance;
        if (localInstance == null) {
            synchronized (NetworkStateCenter.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new NetworkStateCenter();
                }
            }
        }
        return localInstance;
    }

    /**
     * Remove the observer for specified type.
     *
     * @param observer
     * @param what
     */
    public void removeObserver(NetworkObserver observer, int what) {
        synchronized (listenersByType) {
            if (dispatchDepth != 0) {
                // Queued while a dispatch is in progress; every queued removal is replayed.
                pendingRemovals.add(new AbstractMap.SimpleEntry<Integer, NetworkObserver>(what, observer));
                return;
            }

            ArrayList<NetworkObserver> array = listenersByType.get(what);
            if (array != null) {
                // Remove state of id.
                array.remove(observer);
                if (array.size() == 0) {
                    listenersByType.remove(what);
                }
            }
        }
    }

    /**
     * Send out a notification to all registered listeners.
     *
     * @param state
     * @param isConnected
     */
    public void notifyNetworkStateChanged(final int state, final boolean isConnected) {
        synchronized (listenersByType) {
            // The reentrant lock and depth count let observers call back in. Only the outermost
            // dispatch flushes the queues.
            dispatchDepth++;

            if (listenersByType != null) {
                // Every registered observer is called under every id it is registered for, with
                // that id as typeConnection and the same isConnected. An observer registered under
                // two ids is called twice.
                for (Integer key : listenersByType.keySet()) {
                    ArrayList<NetworkObserver> listener = listenersByType.get(key);
                    if (listener != null) {
                        for (NetworkObserver obsever : listener) {
                            // Add and remove calls made from this callback are queued, so neither
                            // the key set nor the lists change during iteration.
                            obsever.onNetworkStateChanged(key.intValue(), isConnected);
                        }
                    }
                }
            }

            dispatchDepth--;

            // Flush order is removals, then remove-all, then adds, so an observer removed and
            // re-added during one dispatch stays registered.
            if (dispatchDepth == 0) {
                if (!pendingRemovals.isEmpty()) {
                    final Iterator<Map.Entry<Integer, NetworkObserver>> removeInter = pendingRemovals.iterator();
                    while (removeInter.hasNext()) {
                        Map.Entry<Integer, NetworkObserver> entry = removeInter.next();
                        removeObserver(entry.getValue(), entry.getKey());
                    }
                    pendingRemovals.clear();
                }

                if (!pendingRemoveAll.isEmpty()) {
                    final Iterator<NetworkObserver> removeAllInter = pendingRemoveAll.iterator();
                    while (removeAllInter.hasNext()) {
                        removeObserverFromAll(removeAllInter.next());
                    }
                    pendingRemoveAll.clear();
                }

                if (!pendingAdds.isEmpty()) {
                    final Iterator<Map.Entry<Integer, NetworkObserver>> addInter = pendingAdds.iterator();
                    while (addInter.hasNext()) {
                        Map.Entry<Integer, NetworkObserver> entry = addInter.next();
                        addObserver(entry.getValue(), entry.getKey());
                    }
                    pendingAdds.clear();
                }
            }
        }
    }

    /**
     * Add new listener for specified id.
     *
     * @param observer
     * @param what
     */
    public void addObserver(NetworkObserver observer, int what) {
        synchronized (listenersByType) {
            if (dispatchDepth != 0) {
                // Every queued add is replayed, several for one id included.
                pendingAdds.add(new AbstractMap.SimpleEntry<Integer, NetworkObserver>(what, observer));
                return;
            }
            ArrayList<NetworkObserver> array = listenersByType.get(what);
            if (array == null) {
                array = new ArrayList<NetworkObserver>();
                listenersByType.put(what, array);
            }

            // Registered at most once per id, so called once per id on each dispatch.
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
    public void removeObserverFromAll(NetworkObserver observer) {
        synchronized (listenersByType) {
            if (dispatchDepth != 0) {
                pendingRemoveAll.add(observer);
                return;
            }
            final Iterator<Map.Entry<Integer, ArrayList<NetworkObserver>>> arrayList = listenersByType.entrySet().iterator();
            while (arrayList.hasNext()) {
                final ArrayList<NetworkObserver> list = arrayList.next().getValue();
                // Lists emptied here stay in the map for reuse.
                if (list == null || list.isEmpty()) {
                    continue;
                }

                list.remove(observer);
            }
        }
    }
}
