package app.ui;

/**
 * A {@link Runnable} that enables the next button of {@link EgiftMessageFragment}.
 */
public class EnableButtonRunnable implements Runnable {
	public final EgiftMessageFragment fragment;

	public EnableButtonRunnable(final EgiftMessageFragment helper) {
		fragment = helper;
	}

	@Override
	public void run() {
		// The next button must already exist when this runs.
		EgiftMessageFragment.getNextButton(fragment).setEnabled(true);
	}
}
