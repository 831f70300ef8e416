/*
 * Runnable that scrolls the scroll view given at construction all the way down to its bottom when
 * run.
 */
package app.ui;

import android.widget.ScrollView;

public class ScrollViewRunnable implements Runnable {

	private final PaymentSuccessNoticeFragment owner;
	private final ScrollView aScrollView;

	public ScrollViewRunnable(final PaymentSuccessNoticeFragment owner, final ScrollView scrollView) {
		this.owner = owner;
		aScrollView = scrollView;
	}

    @Override
    public void run() {
        aScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
