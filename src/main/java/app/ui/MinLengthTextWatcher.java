/*
 * Watches the verification-code field. Each change enables submit once the trimmed text reaches
 * the fragment's code length, and after each change the OTP label is recoloured by the entry's
 * exact length.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import io.miltec.vodi.R;

public class MinLengthTextWatcher implements TextWatcher {
	
	public final VerificationFragment ownerFragment;
	
	public MinLengthTextWatcher (VerificationFragment ownerFragment) {
		this.ownerFragment = ownerFragment;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		// Reads the pin entry's current text rather than the editable that was passed in.
		if (!TextUtils.isEmpty(VerificationFragment.getPinEntry(ownerFragment).getText().toString())) {
			// Only an exact untrimmed match gets the matched colour. With code length 6, six
			// characters match, while five or seven fall back to the default colour.
			if (VerificationFragment.getPinEntry(ownerFragment).getText().length() == VerificationFragment.getCodeLength(ownerFragment)) {
				VerificationFragment.getOtpCodeText(ownerFragment).
				setTextColor(ownerFragment.getResources().getColor(R.color.common_background_edittext_none_focus_col));
			} else {
				VerificationFragment.getOtpCodeText(ownerFragment).
				setTextColor(ownerFragment.getResources().getColor(R.color.signup_default_none_col));
			}	
		} else {
			VerificationFragment.getOtpCodeText(ownerFragment).setTextColor(ownerFragment.getResources().getColor(R.color.signup_default_none_col));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// Uses the trimmed length and >=, so with code length 6 the text "123456 " enables submit
		// even though its untrimmed length of 7 leaves the label in the default colour.
		VerificationFragment.getSubmitButton(ownerFragment).setEnabled(text != null && !TextUtils.isEmpty(text.toString())
													&& text.toString().trim().length() >= VerificationFragment.getCodeLength(ownerFragment));
	}
}
