/*
 * For request code 1011, either triggers one native contact comparison or unregisters the event's
 * observer; other request codes do nothing.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.utils.SaveData;

public class ContactChangeRunnable implements Runnable {

    public final ContactListResultRunnable event;

    public ContactChangeRunnable(ContactListResultRunnable event) {
        this.event = event;
    }

    @Override
    public void run() {
        if(event.requestCode == 1011){
            // Reached only when the notifier holds a last state.
            if(ContactChangeNotifier.getInstance().getLastState() != null){
                if(SaveData.getInstance().isContactNativeChange()){
                    // The flag is cleared before the request, so later runs skip the comparison
                    // until something sets it again.
                    SaveData.getInstance().setContactNativeChange(false);
                    SdkRegistry.getInstance().getSettings().requestCompareContactNative();
                }
            }
            else{
                // With no last state, the observer carried by the event is detached from the
                // notifier.
                ContactChangeNotifier.getInstance().removeObserver(event.observer);
            }
        }
    }

}
