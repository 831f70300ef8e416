/*
 * Runnable that opens the soft keyboard for the message field's inner EditText, gives the field
 * focus and marks its surrounding layout as activated.
 */
package app.ui;

import com.valretia.zippie.utils.Utils;

public class FocusInputTask implements Runnable {
	public final EgiftMessageFragment host;

	public FocusInputTask(EgiftMessageFragment helper) {
		host = helper;
	}

	@Override
	public void run() {
		Utils.showKeyboard(host.mBaseActivity, EgiftMessageFragment.getMessageEditText(host).getEditText());
		EgiftMessageFragment.getMessageEditText(host).requestFocus();
		EgiftMessageFragment.getMessageInfoLayout(host).setActivated(true);
	}
}
