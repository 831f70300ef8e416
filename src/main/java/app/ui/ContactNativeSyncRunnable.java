/*
 * Acts only for request code 1011. With no last contact-change state it removes owner.data as an
 * observer; otherwise, if a native change is flagged, it clears the flag and calls
 * syncVodiToNative.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.utils.SaveData;

public class ContactNativeSyncRunnable implements Runnable {
	public final ActivityResultRunnable owner;

	public ContactNativeSyncRunnable(ActivityResultRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.requestCode == 1011) {
			if (ContactChangeNotifier.getInstance().
					getLastState() == null) {
				ContactChangeNotifier.getInstance().removeObserver(owner.data);
			} else {
				if (SaveData.getInstance().isContactNativeChange()) {
					// The flag is cleared before syncing, so each flagged change triggers one
					// sync.
					SaveData.getInstance().setContactNativeChange(false);
					SdkRegistry.getInstance().getSettings().
							syncVodiToNative();
				}
			}
		}
	}
}
