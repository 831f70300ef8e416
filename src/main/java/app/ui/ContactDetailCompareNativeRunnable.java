/*
 * Handles only request code 1012. When the contact change notifier has a last state and the
 * native-change flag is set, it clears the flag and asks the settings to compare contacts with
 * native ones; with no last state it removes the event's listener.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.utils.SaveData;

public class ContactDetailCompareNativeRunnable implements Runnable {
    public final ContactDetailResultRunnable event;

    public ContactDetailCompareNativeRunnable(ContactDetailResultRunnable event) {
        this.event = event;
    }

    @Override
    public void run() {
        if (event.requestCode == 1012) {
            if (ContactChangeNotifier.getInstance().getLastState() != null) {
                if (SaveData.getInstance().isContactNativeChange()) {
                    // Clearing the flag before requesting means a later run without a new change
                    // skips the comparison.
                    SaveData.getInstance().setContactNativeChange(false);
                    SdkRegistry.getInstance().getSettings().requestCompareContactNative();
                }
            } else {
                ContactChangeNotifier.getInstance().removeObserver(event.listener);
            }
        }
    }
}
