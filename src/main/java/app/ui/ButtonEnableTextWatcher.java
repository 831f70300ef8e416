/*
 * Enables the referral fragment's confirm button only while the watched text holds at least one
 * non-whitespace character, and re-checks this on every text change.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class ButtonEnableTextWatcher implements TextWatcher
{
	public final ReferralCodeFragment owner;

	public ButtonEnableTextWatcher(ReferralCodeFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Whitespace-only input such as three spaces trims to length 0, so the button stays
		// disabled.
		if (s != null && !TextUtils.isEmpty(s.toString()) && s.toString().trim().length() > 0)
		{
			ReferralCodeFragment.getConfirmButton(owner).setEnabled(true);
		}
		else
		{
			ReferralCodeFragment.getConfirmButton(owner).setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}
}
