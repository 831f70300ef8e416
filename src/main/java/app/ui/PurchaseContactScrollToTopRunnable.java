/*
 * Scrolls the purchase contact list back to its first item, at position 0, each time it runs.
 */
package app.ui;

public class PurchaseContactScrollToTopRunnable implements Runnable {

	public final PurchaseContactFragment fragment;

	public PurchaseContactScrollToTopRunnable(PurchaseContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		PurchaseContactFragment.getContactListView(fragment).scrollToPosition(0);
	}
}
