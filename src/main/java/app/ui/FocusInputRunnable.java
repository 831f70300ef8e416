/*
 * Runnable that opens the soft keyboard for a TopUpFragment's message input and then gives that
 * input focus.
 */
package app.ui;

import com.valretia.zippie.utils.Utils;

public class FocusInputRunnable implements Runnable {

	private final TopUpFragment owner;

	public FocusInputRunnable(final TopUpFragment owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
    	Utils.showKeyboard(owner.mBaseActivity, TopUpFragment.getMessageInput(owner).getEditText());
    	TopUpFragment.getMessageInput(owner).requestFocus();
    }
}
