/*
 * Acts only for request code 1011. If the contact change notifier has a last state and the saved
 * native-change flag is set, it clears the flag and then runs the settings sync. If there is no
 * last state, it removes the holder's observer from the notifier.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.utils.SaveData;

public class ContactPermissionRunnable implements Runnable {

    public final ContactPermissionHolder owner;

    public ContactPermissionRunnable(ContactPermissionHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.requestCode == 1011) {
            if (ContactChangeNotifier.getInstance().getLastState() != null) {
                if (SaveData.getInstance().isContactNativeChange()) {
                    // The flag is cleared before the sync starts, so one recorded change leads to
                    // at most one sync from this path.
                    SaveData.getInstance().setContactNativeChange(false);
                    SdkRegistry.getInstance().getSettings().syncVodiToNative();
                }
            } else {
                ContactChangeNotifier.getInstance().removeObserver(owner.observer);
            }
        }
    }
}
