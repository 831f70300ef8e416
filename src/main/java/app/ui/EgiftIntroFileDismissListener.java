/*
 * Hides an image intro dialog through its host fragment's activity once the dialog reports that it
 * was dismissed.
 */
package app.ui;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import app.ui.dialog.ImageIntroDialog;

public class EgiftIntroFileDismissListener implements ImageIntroDialog.DismissListener {
	public final EgiftMainFragment host;
    public final ImageIntroDialog dialog;

	public EgiftIntroFileDismissListener(EgiftMainFragment egiftMainFragment, ImageIntroDialog imageIntroDialog) {
		this.host = egiftMainFragment;
		this.dialog = imageIntroDialog;
	}

	@Override
	public void onDismiss() {
		// The activity is read at dismiss time; if the host has none then, the dialog is left as
		// is.
		BaseActivityWithApplication mBaseActivity = host.mBaseActivity;
		if (mBaseActivity != null)
            dialog.hideFromActivity(mBaseActivity);
	}
}
