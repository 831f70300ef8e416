package app.ui;

/**
 * When run, scrolls the host's contact list back to its first item.
 */
public class ScrollToTopRunnable4 implements Runnable {

	public final ContactDialogHost fragment;

	public ScrollToTopRunnable4(ContactDialogHost fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ContactDialogHost.getContactListView(fragment).scrollToPosition(0);
	}
}
