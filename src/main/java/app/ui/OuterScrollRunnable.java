/*
 * Runnable that scrolls an EditAccountProfileFragment's scroll view all the way to its bottom when
 * run.
 */
package app.ui;

import android.widget.ScrollView;

public class OuterScrollRunnable implements Runnable {

	private final EditAccountProfileFragment owner;

	public OuterScrollRunnable(final EditAccountProfileFragment owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
        EditAccountProfileFragment.getScrollView(owner).fullScroll(ScrollView.FOCUS_DOWN);
    }
}
