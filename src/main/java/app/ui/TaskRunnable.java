/*
 * Runnable that refreshes the target top-up fragment's panels against that fragment's own layout
 * view.
 */
package app.ui;

public class TaskRunnable implements Runnable {

	public final TopUpMainFragment target;

	public TaskRunnable(TopUpMainFragment target) {
		this.target = target;
	}

	@Override
	public void run() {
		TopUpMainFragment.refreshPanels(target, TopUpMainFragment.getLayoutView(target));
	}
}
