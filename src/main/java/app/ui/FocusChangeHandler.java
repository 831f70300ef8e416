/*
 * Focus listener for the e-gift message field that mirrors focus onto the info layout's activated
 * state, records the focus flag on the fragment and hides the field's inner text view on both gain
 * and loss.
 */
package app.ui;

import android.view.View;

import app.ui.EgiftMessageFragment;

public class FocusChangeHandler implements View.OnFocusChangeListener {

	public final EgiftMessageFragment owner;
	
	public FocusChangeHandler(EgiftMessageFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			EgiftMessageFragment.getMessageInfoLayout(owner).setActivated(true);
			EgiftMessageFragment.getMessageEditText(owner).setOnFocusMessage(true);
		} else {
			EgiftMessageFragment.getMessageInfoLayout(owner).setActivated(false);
		}
		EgiftMessageFragment.setFocusPending(owner, hasFocus);
		EgiftMessageFragment.getMessageEditText(owner).getTextView().setVisibility(View.GONE);
	}

}
