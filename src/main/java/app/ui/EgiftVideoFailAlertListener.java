package app.ui;

import app.ui.dialog.MessageListDialogFragment;

/**
 * The button hides the dialog through the owner fragment's activity. Dismissing does nothing.
 */
public class EgiftVideoFailAlertListener implements MessageListDialogFragment.ButtonListener {

	public final VideoUploadListener owner;
	public final MessageListDialogFragment dialog;

	public EgiftVideoFailAlertListener(VideoUploadListener owner,
	                              MessageListDialogFragment dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public void onButtonClick() {
		dialog.hideFromActivity(owner.fragment.mBaseActivity);
	}

	@Override
	public void onDialogDismiss() {

	}
}
