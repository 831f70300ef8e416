package app.ui;

import com.valretia.zippie.utils.Utils;

/**
 * Shows the keyboard for the message field, focuses it and marks its container activated.
 */
public class FocusInputTask implements Runnable {
	public final GalleryHelper host;

	public FocusInputTask(GalleryHelper helper) {
		host = helper;
	}

	@Override
	public void run() {
		Utils.showKeyboard(host.mBaseActivity, GalleryHelper.getMessageEditText(host).getEditText());
		GalleryHelper.getMessageEditText(host).requestFocus();
		GalleryHelper.getMessageInfoLayout(host).setActivated(true);
	}
}
