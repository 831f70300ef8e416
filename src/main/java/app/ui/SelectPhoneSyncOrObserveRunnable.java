/*
 * Uses the state held by ContactChangeNotifier. If a state exists and SaveData reports a native
 * contact change, the flag is cleared and the settings SDK syncs contacts to native. With no state
 * yet, the owning runnable's observer is registered instead.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.utils.SaveData;

public class SelectPhoneSyncOrObserveRunnable implements Runnable{
    public final SelectPhoneResultRunnable owner;

    public SelectPhoneSyncOrObserveRunnable(SelectPhoneResultRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ContactChangeNotifier.getInstance().getLastState() != null) {
            if (SaveData.getInstance().isContactNativeChange()) {
                // The flag is cleared before syncing, so a later run with no new change skips the
                // sync.
                SaveData.getInstance().setContactNativeChange(false);
                SdkRegistry.getInstance().getSettings().syncVodiToNative();
            }
        } else {
            // No state yet: register the observer
            ContactChangeNotifier.getInstance().addObserver(owner.observer);
        }
    }
}
