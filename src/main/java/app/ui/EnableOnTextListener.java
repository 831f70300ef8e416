/*
 * Enables the VirtualNumberDestinationFragment's next button only while the watched field has
 * text, checking again on every change.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

public class EnableOnTextListener implements TextWatcher {

	public final VirtualNumberDestinationFragment fragment;

	public EnableOnTextListener(VirtualNumberDestinationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A length of 0, for example after the last character is deleted, disables the button
		// again.
		if (s.length() > 0) {
			VirtualNumberDestinationFragment.getNextButton(fragment).setEnabled(true);
		} else {
			VirtualNumberDestinationFragment.getNextButton(fragment).setEnabled(false);
		}
	}
}
