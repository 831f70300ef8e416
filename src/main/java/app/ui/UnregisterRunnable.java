/*
 * Runnable that stops a SelectPhoneNumberFragment from observing contact changes, marks it as
 * requesting, then posts the loading-dialog work-done notification with no payload.
 */
package app.ui;

import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeNotifier;

public class UnregisterRunnable implements Runnable {

	private final SelectPhoneNumberFragment owner;

	public UnregisterRunnable(final SelectPhoneNumberFragment owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
        ContactChangeNotifier.getInstance().removeObserver(owner);
        owner.setRequesting(true);
        UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_LOADING_DIALOG_WORK_DONE, null);
    }
}
