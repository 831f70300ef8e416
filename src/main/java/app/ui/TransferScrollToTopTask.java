/*
 * Scrolls the transfer fragment's scroll view back to the top when run, fetching it through the
 * fragment's static accessor.
 */
package app.ui;

import android.view.View;

public class TransferScrollToTopTask implements Runnable {

	public final TransferFragment fragment;

	public TransferScrollToTopTask(TransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		TransferFragment.getScrollViewOf(fragment).fullScroll(View.FOCUS_UP);
	}
}
