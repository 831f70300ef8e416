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
     * different events.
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
    public static volatile UiNotificationCenter instance = null;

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
    public interface UiObserver {
        void didReceivedNotification(int id, Bundle bundle);
        void didReceivedNotificationAPI(int id, Bundle bundle, int api);
        Handler getUIHandlerContactCenter();
    }

    /**
     * This map's lock guards every field below, as in NotificationCenter.
     */
    public final HashMap<Integer, ArrayList<UiObserver>> observers = new HashMap<>();
    public final HashMap<Integer, UiObserver> pendingRemovals = new HashMap<>();
    public final HashMap<Integer, UiObserver> pendingAdds = new HashMap<>();
    public final Set<UiObserver> pendingGlobalRemovals = new HashSet<>();
    public int broadcastDepth = 0;

    public void removeObserver(UiObserver observer, int id) {
        synchronized (observers) {
            if (broadcastDepth != 0) {
                pendingRemovals.put(id, observer);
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

    public void postNotification(int id, Bundle bundle) {
        synchronized (observers) {
            broadcastDepth++;

            // Every observer receives the same Bundle instance.
            ArrayList<UiObserver> listeners = observers.get(id);
            if (listeners != null) {
                for (UiObserver obj : listeners) {
                    // addObserver does not reject null, so null entries can be present.
                    if(obj == null) continue;
                    Runnable runnable = new NotifyRunnable(this, obj, id, bundle);
                    // On the main thread the callback runs inline, under the lock and with
                    // broadcastDepth above zero. Changes it makes are therefore deferred.
                    if (Utils.isMainThread()) {
                        ZippiLog.i("run on UI thread already");
                        runnable.run();
                        continue;
                    }
                    final Handler handler = obj.getUIHandlerContactCenter();
                    if (handler != null) {
                        ZippiLog.i(":: handle UI thread ContactCenter");
                        // Posted callbacks run later, after the lock is released and the pending
                        // changes have been applied.
                        handler.post(runnable);
                    } else {
                        ZippiLog.i(":: please provide Handler to handle UI thread");
                        // Without a Handler, delivery falls back to Utils.runOnStageQueue.
                        Utils.runOnStageQueue(runnable);
                    }
                }
            }

            broadcastDepth--;

            // Flushed only when the outermost post finishes. Removals run before adds, so a
            // remove-then-add for an id during one post leaves the observer registered.
            if (broadcastDepth == 0) {
                if (!pendingRemovals.isEmpty()) {
                    for (Map.Entry<Integer, UiObserver> entry : pendingRemovals.entrySet()) {
                        removeObserver(entry.getValue(), entry.getKey());
                    }
                    pendingRemovals.clear();
                }
                if (!pendingGlobalRemovals.isEmpty()) {
                    for (UiObserver observer : pendingGlobalRemovals) {
                        removeObserverForAll(observer);
                    }
                    pendingGlobalRemovals.clear();
                }
                if (!pendingAdds.isEmpty()) {
                    for (Map.Entry<Integer, UiObserver> entry : pendingAdds.entrySet()) {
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
                if (!pendingRemovals.isEmpty()) {
                    for (Map.Entry<Integer, UiObserver> entry : pendingRemovals.entrySet()) {
                        removeObserver(entry.getValue(), entry.getKey());
                    }
                    pendingRemovals.clear();
                }
                if (!pendingGlobalRemovals.isEmpty()) {
                    for (UiObserver observer : pendingGlobalRemovals) {
                        removeObserverForAll(observer);
                    }
                    pendingGlobalRemovals.clear();
                }
                if (!pendingAdds.isEmpty()) {
                    for (Map.Entry<Integer, UiObserver> entry : pendingAdds.entrySet()) {
                        addObserver(entry.getValue(), entry.getKey());
                    }
                    pendingAdds.clear();
                }
            }
        }
    }

    public void addObserver(UiObserver observer, int id) {
        synchronized (observers) {
            if (broadcastDepth != 0) {
                pendingAdds.put(id, observer);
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
