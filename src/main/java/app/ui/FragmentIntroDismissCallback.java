package app.ui;

import app.ui.fragment.BaseFragment;
import app.ui.dialog.ImageIntroDialog;

/**
 * A listener to get notified when {@link ImageIntroDialog} is dismissed.
 */
public class FragmentIntroDismissCallback implements ImageIntroDialog.DismissListener {
	public final BaseFragment host;
	public final ImageIntroDialog imageIntroDialog;

	public FragmentIntroDismissCallback(final BaseFragment host, final ImageIntroDialog imageIntroDialog) {
		this.host = host;
		this.imageIntroDialog = imageIntroDialog;
	}

	/**
	 * Runs when the dialog closes. If the screen has no base activity attached, nothing is hidden
	 * and the call does nothing.
	 */
	@Override
	public void onDismiss() {
		if (host.mBaseActivity != null) { // hide the dialog from the activity
			imageIntroDialog.hideFromActivity(host.mBaseActivity);
		}
	}
}
