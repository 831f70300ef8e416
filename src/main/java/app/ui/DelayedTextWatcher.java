/*
 * Text watcher that passes each finished edit to the RefreshFragment's onTitleChanged and, before
 * each change, schedules a CharCountUpdater.
 */
package app.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

public class DelayedTextWatcher implements TextWatcher {

	public final RefreshFragment fragment;

	public DelayedTextWatcher(RefreshFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Runs after a 100 ms delay, by which time the pending edit has been applied.
		new Handler().postDelayed(new CharCountUpdater(this), 100L);
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.onTitleChanged(s);
	}
}
