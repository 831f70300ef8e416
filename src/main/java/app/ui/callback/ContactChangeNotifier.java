/*
 * Process-wide broadcaster of contact changes. Each observer exposes a ContactChangeEvent through
 * getChangeInfo, and notifyChange delivers an action and its arguments only to observers whose
 * event holds that same action. Observers sit in a copy-on-write list in registration order, and
 * getLastState reads the event of the last non-null observer.
 */
package app.ui.callback;

import com.valretia.zippie.enums.ContactChangeAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactChangeNotifier {

    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * instance to other threads.
     */
    public volatile static ContactChangeNotifier instance = null;
    public List<ContactChangeObserver> observers;

    public ContactChangeNotifier() {
        observers = new CopyOnWriteArrayList<>();
    }

    /**
     * The unlocked check keeps later calls lock-free, and the second check inside the lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static ContactChangeNotifier getInstance() {
        if (instance == null) {
            synchronized (ContactChangeNotifier.class) {
                if (instance == null) {
                    instance = new ContactChangeNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Iterates over a snapshot of the list. Any exception from an observer is caught and stops the
     * remaining deliveries.
     */
    public void notifyChange(ContactChangeAction action, Object... args) {
        try {
            if (observers != null && observers.size() > 0) {
                for (ContactChangeObserver observer : observers) {
                    if (observer != null) {
                        ContactChangeEvent info = observer.getChangeInfo();
                        // Observers with a null event or a different action are skipped; the args
                        // array is passed through unchanged.
                        if (info != null && info.getAction() == action) {
                            observer.onContactChanged(action, args);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addObserver(ContactChangeObserver observer) {
        // Locking the list makes the duplicate check and the add one step among concurrent
        // addObserver calls. Duplicates are found by identity, and a null observer is ignored.
        synchronized (observers) {
            if (observer != null) {
                boolean isExist = false;

                for (ContactChangeObserver itemObserver : observers) {
                    if (itemObserver != null) {
                        if (observer == itemObserver) {
                            isExist = true;
                            break;
                        }
                    }
                }
                if (!isExist) {
                    observers.add(observer);
                }
            }
        }
    }

    /**
     * Returns null when there are no observers; otherwise the result is the last non-null
     * observer's event, which may itself be null.
     */
    public ContactChangeEvent getLastState() {
        ContactChangeEvent lastState = null;
        try {
            if (observers != null && !observers.isEmpty()) {
                for (ContactChangeObserver itemObserver : observers) {
                    if (itemObserver != null) {
                        lastState = itemObserver.getChangeInfo();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastState;
    }

    /**
     * Removes by equals; removing an observer that is not registered does nothing.
     */
    public void removeObserver(ContactChangeObserver observer) {
        observers.remove(observer);
    }

    /**
     * getChangeInfo is queried for every observer on every notification, so its current value
     * decides whether that observer is called.
     */
    public interface ContactChangeObserver {
        void onContactChanged(ContactChangeAction action, Object... args);

        ContactChangeEvent getChangeInfo();
    }

}
