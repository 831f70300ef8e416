/*
 * Runs the same check as ContactNativeSyncRunnable for an ActivityResultTask: sync when a native
 * change is flagged and a last state exists, otherwise remove owner.data as an observer.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.utils.SaveData;

public class ContactSyncRunnable implements Runnable {

	public final ActivityResultTask owner;

	public ContactSyncRunnable(ActivityResultTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The else below pairs with the inner last-state check, so any request code other than
		// 1011 does nothing.
		if (owner.requestCode == 1011)
			if (ContactChangeNotifier.getInstance().
					getLastState() != null) {
				if (SaveData.getInstance().isContactNativeChange()) {
					SaveData.getInstance().setContactNativeChange(false);
					SdkRegistry.getInstance().getSettings().
							syncVodiToNative();
				}
			} else {
				ContactChangeNotifier.getInstance().removeObserver(owner.data);
			}
	}
}
