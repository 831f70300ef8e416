/*
 * Runnable that marks the seen-reactions fragment for reload, removes it from contact change
 * observers, and then posts EVENT_ID_3 with no payload on the UI notification center, in that
 * order.
 */
package app.ui;

import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeNotifier;

public class DeferredSetupRunnable implements Runnable {
    public final SeenReactionsFragment owner;

    public DeferredSetupRunnable(SeenReactionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SeenReactionsFragment.setReloadPending(owner, true);
        ContactChangeNotifier.getInstance().removeObserver(owner);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_3, null);
    }
}
