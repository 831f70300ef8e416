/*
 * Advances the dialog's progress by one after each sleep of getInitialProgress milliseconds,
 * stopping one short of the maximum (99 when it is 100), and posts a text update to the UI thread
 * after every step.
 */
package app.ui.dialog;

public class ProgressTicker implements Runnable {
	public final ProgressBarDialog owner;

	public ProgressTicker(ProgressBarDialog progressBarDialog) {
		owner = progressBarDialog;
	}

	@Override
	public void run() {
		while (ProgressBarDialog.getProgress(owner) < ProgressBarDialog.getMaxProgress(owner) - 1) {
			try {
				Thread.sleep(ProgressBarDialog.getInitialProgress(owner));
				ProgressBarDialog.setProgress(owner, ProgressBarDialog.getProgress(owner) + 1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			owner.runOnUiThread(new ProgressTextUpdater(this));
		}
	}
}
