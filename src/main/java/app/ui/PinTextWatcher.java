/*
 * Text watcher for the sign-up verification code. After each edit it colours the code hint by
 * whether the input is exactly six characters. On each change it enables Continue only when the
 * trimmed text reaches the fragment's codeLength.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import io.miltec.vodi.R;

public class PinTextWatcher implements TextWatcher {

	public final SignUpVerifyCodeFragment owner;
	
	public PinTextWatcher(SignUpVerifyCodeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty((SignUpVerifyCodeFragment.getCodeInput(owner).getText().toString()))) {
			// Example: 6 characters give the non-focus background colour, while 1 to 5 or 7 or
			// more characters give the default colour.
			if (SignUpVerifyCodeFragment.getCodeInput(owner).getText().length() == 6) {
				owner.codeHint.setTextColor(owner.getResources().getColor(R.color.common_background_edittext_none_focus_col));
			} else {
				owner.codeHint.setTextColor(owner.getResources().getColor(R.color.signup_default_none_col));	
			}
		} else {
			owner.codeHint.setTextColor(owner.getResources().getColor(R.color.signup_default_none_col));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//enable button if input text is valid
		owner.continueButton.setEnabled(s != null && !TextUtils.isEmpty(s.toString()) && s.toString().trim().length() >= owner.codeLength);
	}

}
