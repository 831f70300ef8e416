/*
 * Keeps one shared registry of observers keyed by integer message type, and delivers each
 * dispatched message to every non-null observer registered for that type. Every registry change
 * and every dispatch locks listenersByType. While a dispatch runs, dispatchDepth is non-zero, so
 * add, remove and remove-all calls are queued instead of applied. The outermost dispatch replays
 * removals, then remove-all calls, then adds. On the main thread each observer is called inline;
 * off it, the call is wrapped in a MessageCenterTask and posted to the observer's own Handler or
 * given to Utils.runOnStageQueue.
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MessageCenter {

    /** Type definition of seed value for generating notification id.*/
    public static int idSeed = 1;

    /**
     * Static initializers run in textual order, so each constant takes the seed's current value
     * and then increments it. messageTypeOne is 1, messageTypeTwo is 2, and so on up to
     * messageTypeFifteen at 15, which leaves idSeed at 16.
     */
    public static final int messageTypeOne = idSeed++;
    public static final int messageTypeTwo = idSeed++;
    public static final int messageTypeThree = idSeed++;
    public static final int messageTypeFour = idSeed++;
    public static final int messageTypeFive = idSeed++;
    public static final int messageTypeSix = idSeed++;
    public static final int messageTypeSeven = idSeed++;

    public static final int messageTypeEight = idSeed++;
    public static final int messageTypeNine = idSeed++;
    public static final int messageTypeTen = idSeed++;
    public static final int messageTypeEleven = idSeed++;
    public static final int messageTypeTwelve = idSeed++;
    public static final int messageTypeThirteen = idSeed++;
    public static final int messageTypeFourteen = idSeed++;
    public static final int messageTypeFifteen = idSeed++;

    /** Broadcast instance. */
    public static volatile MessageCenter instance = null;

    /** Registered listeners for each type and their id. */
    public final HashMap<Integer, ArrayList<MessageObserver>> listenersByType;

    /** Listeners to be removed when current code flow is done, by id in call order. */
    public final ArrayList<Map.Entry<Integer, MessageObserver>> pendingRemovals;
    /** Listeners to be added when current code flow is done, by id in call order. */
    public final ArrayList<Map.Entry<Integer, MessageObserver>> pendingAdds;
    /** Listener to be removed in all types when current code flow is done. */
    public final Set<MessageObserver> pendingRemoveAll;

    /** Level of broadcast depth. */
    public int dispatchDepth = 0;

    /**
     * Each observer supplies both the callback and the Handler that dispatch uses off the main
     * thread. getUIHandlerMessageCenter may return null; dispatch then falls back to
     * Utils.runOnStageQueue.
     */
    public interface MessageObserver {
        /**
         * Called when received data sent from {@link MessageCenter}
         *
         * @param what
         * @param extras
         * @param arg
         */
        void onReceivedDataFromMessageCenter(final int what, final Bundle extras, final int arg);

        Handler getUIHandlerMessageCenter();
    }

    /**
     * Constructor.
     */
    public MessageCenter() {
        // All four collections, and dispatchDepth as well, are read and changed only while the
        // lock on listenersByType is held.
        listenersByType = new HashMap<Integer, ArrayList<MessageObserver>>();
        pendingRemovals = new ArrayList<Map.Entry<Integer, MessageObserver>>();
        pendingAdds = new ArrayList<Map.Entry<Integer, MessageObserver>>();
        pendingRemoveAll = new HashSet<MessageObserver>();
    }

    /**
     * @return broadcast instance
     */
    public static MessageCenter getInstance() {
        /* Thread safety */
        MessageCenter localInstance = instance;
        // The volatile read skips locking once the instance exists. The second read inside the
        // class lock stops two threads that both saw null from each creating an instance.
        if (localInstance == null) {
            synchronized (MessageCenter.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new MessageCenter();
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
    public void removeObserver(MessageObserver observer, int id) {
        synchronized (listenersByType) {
            // Other threads block on the lock, so only code running on the dispatching thread
            // during a dispatch can see a non-zero depth, for example an observer called inline.
            // Queuing the change keeps the list being iterated from changing under its iterator.
            if (dispatchDepth != 0) {
                pendingRemovals.add(new AbstractMap.SimpleEntry<Integer, MessageObserver>(id, observer));
                return;
            }

            ArrayList<MessageObserver> array = listenersByType.get(id);
            if (array != null) {
                // Remove message of id.
                array.remove(observer);
                // An emptied list is dropped from the map; a later addObserver creates a new one.
                if (array.size() == 0) {
                    listenersByType.remove(id);
                }
            }
        }
    }

    /**
     * Send out a notification to all registered listeners.
     *
     * @param what
     * @param extras parameters
     * @param arg
     */
    public void dispatchToObservers(final int what, final Bundle extras, final int arg) {
        synchronized (listenersByType) {
            dispatchDepth++;

            final ArrayList<MessageObserver> array = listenersByType.get(what);
            if (array != null) {
                final Iterator<MessageObserver> iter = array.iterator();
                while (iter.hasNext()) {
                    final MessageObserver listener = iter.next();
                    // addObserver does not reject null, so a null entry can sit in the list.
                    if (listener == null) {
                        // skip null listeners
                        continue;
                    }

                    // Each observer gets its own task, but all of them share the same extras
                    // Bundle.
                    final Runnable task = new MessageCenterTask(this, listener, what, extras, arg);
                    // Inline calls run inside the lock with the depth raised, so any add or remove
                    // made by the observer is queued. A posted task runs later, and its calls take
                    // the lock themselves.
                    if (Utils.isMainThread()) {
                        ZippiLog.i("run on UI thread already");
                        task.run();
                    } else {
                        final Handler uiHandler = listener.getUIHandlerMessageCenter();
                        if (uiHandler != null) {
                            ZippiLog.i(":: handle UI thread MessageCenter");
                            uiHandler.post(task);
                        } else {
                            ZippiLog.i(":: please provide Handler to handle UI thread");
                            Utils.runOnStageQueue(task);
                        }
                    }
                }
            }

            dispatchDepth--;

            // Only the outermost dispatch replays the queues. The depth is zero by then, so
            // replayed calls are applied directly and never append to the list being iterated.
            if (dispatchDepth == 0) {
                if (!pendingRemovals.isEmpty()) {
                    final Iterator<Map.Entry<Integer, MessageObserver>> removeInter = pendingRemovals.iterator();
                    while (removeInter.hasNext()) {
                        Map.Entry<Integer, MessageObserver> entry = removeInter.next();
                        removeObserver(entry.getValue(), entry.getKey());
                    }
                    pendingRemovals.clear();
                }

                if (!pendingRemoveAll.isEmpty()) {
                    final Iterator<MessageObserver> removeAllInter = pendingRemoveAll.iterator();
                    while (removeAllInter.hasNext()) {
                        removeObserverFromAll(removeAllInter.next());
                    }
                    pendingRemoveAll.clear();
                }

                // Adds are replayed last. An add queued during a dispatch therefore survives any
                // remove or remove-all queued in that same dispatch, whichever call came first.
                if (!pendingAdds.isEmpty()) {
                    final Iterator<Map.Entry<Integer, MessageObserver>> addInter = pendingAdds.iterator();
                    while (addInter.hasNext()) {
                        Map.Entry<Integer, MessageObserver> entry = addInter.next();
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
    public void addObserver(MessageObserver observer, int what) {
        synchronized (listenersByType) {
            if (dispatchDepth != 0) {
                pendingAdds.add(new AbstractMap.SimpleEntry<Integer, MessageObserver>(what, observer));
                return;
            }
            ArrayList<MessageObserver> array = listenersByType.get(what);
            if (array == null) {
                array = new ArrayList<MessageObserver>();
                listenersByType.put(what, array);
            }

            // contains uses equals, so a repeated add for the same type, including a duplicate
            // queued add, results in only one registration.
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
    public void removeObserverFromAll(MessageObserver observer) {
        synchronized (listenersByType) {
            if (dispatchDepth != 0) {
                // The queue is a Set, so repeated remove-all calls for one observer collapse into
                // one.
                pendingRemoveAll.add(observer);
                return;
            }
            final Iterator<Map.Entry<Integer, ArrayList<MessageObserver>>> arrayList = listenersByType.entrySet().iterator();
            while (arrayList.hasNext()) {
                final ArrayList<MessageObserver> list = arrayList.next().getValue();
                if (list == null || list.isEmpty()) {
                    continue;
                }

                list.remove(observer);
            }
        }
    }
}
