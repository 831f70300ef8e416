package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.utils.SaveData;

public class ContactChangeRunnable4 implements Runnable {

    public final ContactEvent event;

    public ContactChangeRunnable4(ContactEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        // Only events with id 1011 are handled. The first one just records its data as the last
        // state; later ones may start a sync.
        if (event.id == 1011) {
            if(ContactChangeNotifier.getInstance().getLastState() != null) {
                if(SaveData.getInstance().isContactNativeChange()){
                    // The flag is cleared before syncing, so one native change starts at most one
                    // sync.
                    SaveData.getInstance().setContactNativeChange(false);
                    SdkRegistry.getInstance().getSettings().syncVodiToNative();
                }
            } else {
                ContactChangeNotifier.getInstance().setLastState(event.data);
            }
        }
    }
}
