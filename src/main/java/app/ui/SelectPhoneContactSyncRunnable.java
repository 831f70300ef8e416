package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.utils.SaveData;

/**
 * Runnable for syncing contacts.
 * 
 * Only syncs if:
 * - eventCode == 1011
 * - ContactChangeNotifier state is still active
 * - SaveData indicates contact changes occurred
 * Otherwise removes the observer when the notifier has no state.
 */
public class SelectPhoneContactSyncRunnable implements Runnable {
    
    public final SelectPhoneResultRunnable owner;
    
    public SelectPhoneContactSyncRunnable(SelectPhoneResultRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        if (owner.eventCode == 1011) {
            if (ContactChangeNotifier.getInstance().getLastState() != null) {
                if (SaveData.getInstance().isContactNativeChange()) {
                    // The flag is cleared before syncing, so a change recorded during the sync
                    // triggers another sync later.
                    SaveData.getInstance().setContactNativeChange(false);
                    SdkRegistry.getInstance().getSettings().syncVodiToNative();
                }
            } else {
                // With no last state, the observer is detached and nothing is synced.
                ContactChangeNotifier.getInstance().removeObserver(owner.observer);
            }
        }
    }
}
