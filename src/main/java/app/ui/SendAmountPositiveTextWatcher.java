/*
 * Watcher that enables SendAmountFragment's next button only when the field holds a number above
 * zero. After each edit the text is parsed as a BigDecimal. Blank text, a parse failure, or a
 * value at or below zero disables the button.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.math.BigDecimal;

/**
 * User have typed the amount to send
 */
public class SendAmountPositiveTextWatcher implements TextWatcher
{
	public final SendAmountFragment owner;

	public SendAmountPositiveTextWatcher(SendAmountFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (!TextUtils.isEmpty(s.toString().trim()))
		{
			BigDecimal number;
			try
			{
				// Parses the text as typed. For example, "0.50" enables the button, "0" or "-1"
				// disables it, and "." throws and disables it.
				number = new BigDecimal(s.toString());
			}
			catch (NumberFormatException e)
			{
				owner.setNextButtonEnabled(false);
				return;
			}

			if (number.compareTo(BigDecimal.ZERO) <= 0)
			{
				owner.setNextButtonEnabled(false);
			}
			else
			{
				owner.setNextButtonEnabled(true);
			}
		}
		else
		{
			owner.setNextButtonEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
