package app.ui;

/**
 * A {@link Runnable} that enables the next button of {@link GalleryHelper}.
 */
public class EnableButtonRunnable implements Runnable {
	public final GalleryHelper fragment;

	public EnableButtonRunnable(final GalleryHelper helper) {
		fragment = helper;
	}

	@Override
	public void run() {
		// The next button must already exist when this runs.
		GalleryHelper.getNextButton(fragment).setEnabled(true);
	}
}
