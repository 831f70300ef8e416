package app.ui;

import app.ui.dialog.CustomDialogFragment2;

/**
 * The button hides the dialog through the owner fragment's activity. Dismissing does nothing.
 */
public class DialogConfirmListener2 implements CustomDialogFragment2.ButtonListener {

	public final VideoUploadListener owner;
	public final CustomDialogFragment2 dialog;

	public DialogConfirmListener2(VideoUploadListener owner,
	                              CustomDialogFragment2 dialog) {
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
