package app.ui;

public class ShowAnimationRunnable2 implements Runnable {
	public final ContactListNotificationListener host;

	public ShowAnimationRunnable2(final ContactListNotificationListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		// Both host.activity and its base activity must be non-null when this runs.
		host.fragment.mBaseActivity.animateShow();
	}
}
