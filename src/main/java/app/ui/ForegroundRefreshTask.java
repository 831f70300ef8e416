/*
 * Runnable that reacts to a contact change for the add-friend screen. It marks contacts as changed
 * and a reload as needed, stops observing further changes, and broadcasts a contact-list-changed
 * notification.
 */
package app.ui;

import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeNotifier;

public class ForegroundRefreshTask implements Runnable {
	public final AddFriendFragment fragment;

	public ForegroundRefreshTask(AddFriendFragment target) {
		fragment = target;
	}

	@Override
	public void run() {
		AddFriendFragment.setContactsChanged(fragment, true);
		ContactChangeNotifier.getInstance().removeObserver(fragment);
		UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.CONTACT_LIST_CHANGED, null);
		AddFriendFragment.setNeedsReload(fragment, true);
		// only touch the UI while the fragment is still shown
		if (fragment.isVisible() && fragment.isResumed() && fragment.getActivity() != null) {
			// The follow-up runnable is posted only while the fragment is visible, resumed and
			// attached; otherwise the reload flag simply stays set.
			fragment.runOnUIThread(new DeferredActionRunnable(this));
		}
	}
}
