/*
 * Handles only request code 1011, read through the owner's event. With a last contact state
 * present and the native-change flag set, it clears the flag and requests a comparison with native
 * contacts; without a last state it removes that event's observer.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.utils.SaveData;

public class ContactListCompareNativeRunnable implements Runnable {

    public final ContactChangeRunnable owner;

    public ContactListCompareNativeRunnable(ContactChangeRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.event.requestCode == 1011) {

            if (ContactChangeNotifier.getInstance().getLastState() != null) {

                if (SaveData.getInstance().isContactNativeChange()) {

                    SaveData.getInstance().setContactNativeChange(false);

                    SdkRegistry.getInstance().getSettings().requestCompareContactNative();
                }

            } else {
                ContactChangeNotifier.getInstance().removeObserver(owner.event.observer);
            }
        }
    }
}
