/*
 * Text watcher that, after each edit, enables the Next button of the first send-wallet step when
 * the input holds text and disables it otherwise. Both states go through a helper that also sets
 * the button's alpha.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valretia.zippie.utils.Utils;

public class InputNotEmptyWatcher implements TextWatcher
{
	public final SendWalletStep1Fragment inputFragment;

	public InputNotEmptyWatcher(final SendWalletStep1Fragment inputFragment)
	{
		// inject main fragment
		this.inputFragment = inputFragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
		// An empty edit disables the button; any character, whitespace included, enables it.
		if (!TextUtils.isEmpty(editable.toString()) && editable.length() > 0)
		{
			Utils.setEnabledWithAlpha(SendWalletStep1Fragment.getNextButton(inputFragment), true);
		}
		else
		{
			Utils.setEnabledWithAlpha(SendWalletStep1Fragment.getNextButton(inputFragment), false);
		}
	}
}
