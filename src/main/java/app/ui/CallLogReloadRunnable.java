/*
 * Stops the call log observing contact changes, announces that loading work is done, sets the
 * cancel-notify flag and only then reloads, so the reload runs with the flag already set.
 */
package app.ui;

import app.client.base.ui.CallLogFragment;

import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeNotifier;

public class CallLogReloadRunnable implements Runnable {

	private final CallLogFragment owner;

	public CallLogReloadRunnable(final CallLogFragment owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
        ContactChangeNotifier.getInstance().removeObserver(owner);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_LOADING_DIALOG_WORK_DONE, null);
        CallLogFragment.setCancelNotify(owner, true);
        CallLogFragment.reloadAfterChange(owner);
    }
}
