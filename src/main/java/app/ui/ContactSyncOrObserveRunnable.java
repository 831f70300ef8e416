package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.utils.SaveData;

public class ContactSyncOrObserveRunnable implements Runnable {

    public final ActivityResultTask task;

    public ContactSyncOrObserveRunnable(ActivityResultTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Only request code 1011 is handled. The first one just registers its observer, whose
        // info becomes the last state; later ones may start a sync.
        if (task.requestCode == 1011) {
            if(ContactChangeNotifier.getInstance().getLastState() != null) {
                if(SaveData.getInstance().isContactNativeChange()){
                    // The flag is cleared before syncing, so one native change starts at most one
                    // sync.
                    SaveData.getInstance().setContactNativeChange(false);
                    SdkRegistry.getInstance().getSettings().syncVodiToNative();
                }
            } else {
                ContactChangeNotifier.getInstance().addObserver(task.data);
            }
        }
    }
}
