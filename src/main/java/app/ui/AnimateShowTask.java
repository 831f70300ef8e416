/*
 * Runnable that asks the host fragment's activity to run its show animation.
 */
package app.ui;

public class AnimateShowTask implements Runnable {
	public final MessageListFragment host;

	public AnimateShowTask(MessageListFragment fragment) {
		host = fragment;
	}

	@Override
	public void run() {
		host.mBaseActivity.animateShow();
	}
}
