package app.ui;

public class ContactNotificationShowAnimationRunnable implements Runnable {
	public final ContactListNotificationListener host;

	public ContactNotificationShowAnimationRunnable(final ContactListNotificationListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		// Both host.fragment and its base activity must be non-null when this runs.
		host.fragment.mBaseActivity.animateShow();
	}
}
