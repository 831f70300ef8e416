package app.ui;

import app.client.base.ui.CallLogFragment;

import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeNotifier;

public class RefreshRunnable2 implements Runnable {

	private final CallLogFragment owner;

	public RefreshRunnable2(final CallLogFragment owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
        // Stops contact observation and ends the loading dialog before setting the cancel flag and
        // reloading.
        ContactChangeNotifier.getInstance().removeObserver(owner);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_LOADING_DIALOG_WORK_DONE, null);
        CallLogFragment.setCancelNotify(owner, true);
        CallLogFragment.reloadAfterChange(owner);
    }
}
