/*
 * Re-runs the keypad filter on the current phone input when a network of type stateOne becomes
 * connected.
 */
package app.ui;

import app.notify.NetworkStateCenter;

import app.util.FragmentUtils;

import android.text.TextUtils;

public class NetworkStateListener implements NetworkStateCenter.NetworkObserver {

	public final KeypadFragment screen;

	public NetworkStateListener(KeypadFragment keypadFragment) {
		this.screen = keypadFragment;
	}

	@Override
	public void onNetworkStateChanged(int aType, boolean isConnected) {
		// The checks run on the UI thread when the task executes, so a fragment that became
		// inactive in the meantime is skipped, and empty input is never filtered.
		screen.runOnUIThread(() -> {
			if (aType == NetworkStateCenter.stateOne && isConnected
					&& FragmentUtils.isFragmentActive(screen)) {
				String text = KeypadFragment.getPhoneInput(screen)
					.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					screen.getFilter().filter(text);
				}
			}
		});
    }
}
