/*
 * Runs for PurchaseContactFragment: it stops the fragment observing ContactChangeNotifier, sets
 * its suppress-refresh flag, then posts UiNotificationCenter EVENT_ID_3 with no arguments.
 */
package app.ui;

import app.ui.callback.ContactChangeNotifier;
import app.notify.UiNotificationCenter;

public class ReloadAfterLoginRunnable implements Runnable {

    public final PurchaseContactFragment owner;

    public ReloadAfterLoginRunnable(PurchaseContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Removal and the flag both happen before the post, so neither depends on how EVENT_ID_3
        // is handled.
        ContactChangeNotifier.getInstance().removeObserver(owner);
        PurchaseContactFragment.setSuppressRefresh(owner, true);
        UiNotificationCenter
                .getInstance()
                .postNotification(
                        UiNotificationCenter.EVENT_ID_3, null);

    }
}
