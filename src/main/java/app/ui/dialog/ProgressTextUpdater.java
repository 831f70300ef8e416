/*
 * Copies the dialog's current progress into its progress bar and shows it as a percentage label,
 * e.g. 42 becomes "42%"; it does nothing until both views exist.
 */
package app.ui.dialog;

public class ProgressTextUpdater implements Runnable {
	public final ProgressTicker owner;

	public ProgressTextUpdater(ProgressTicker progressTicker) {
		owner = progressTicker;
	}

	@Override
	public void run() {
		if (ProgressBarDialog.getProgressBar(owner.owner) != null && ProgressBarDialog.getProgressText(owner.owner) != null) {
			ProgressBarDialog.getProgressBar(owner.owner).setProgress(ProgressBarDialog.getProgress(owner.owner));
			ProgressBarDialog.getProgressText(owner.owner).setText(
					ProgressBarDialog.getProgress(owner.owner) + "%");
		}
	}
}
