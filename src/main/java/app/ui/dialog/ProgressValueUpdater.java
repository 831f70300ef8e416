/*
 * Sets the dialog's progress bar and label straight to the maximum, e.g. 100 and "100%", without
 * changing the stored progress; it does nothing until both views exist.
 */
package app.ui.dialog;

public class ProgressValueUpdater implements Runnable {
	public final ProgressBarDialog owner;

	public ProgressValueUpdater(ProgressBarDialog progressBarDialog) {
		owner = progressBarDialog;
	}

	@Override
	public void run() {
		if (ProgressBarDialog.getProgressBar(owner) != null && ProgressBarDialog.getProgressText(owner) != null) {
			ProgressBarDialog.getProgressBar(owner).setProgress(ProgressBarDialog.getMaxProgress(owner));
			ProgressBarDialog.getProgressText(owner).setText(
					ProgressBarDialog.getMaxProgress(owner) + "%");
		}
	}
}
