/*
 * Runs only for request code 1011. If the contact change notifier already has a last state, it
 * resyncs contacts to native only when the native-change flag is set; otherwise it adds the task's
 * data as an observer of the notifier.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.utils.SaveData;

public class ActivityResultSyncOrObserveRunnable implements Runnable {
    public final ActivityResultTask task;

    public ActivityResultSyncOrObserveRunnable(ActivityResultTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.requestCode == 1011) {
            if (ContactChangeNotifier.getInstance().getLastState() != null) {
                // Contacts changed natively: clear the flag and sync again
                if (SaveData.getInstance().isContactNativeChange()) {
                    // The flag is cleared before the sync call, so another run without a new
                    // native change skips the sync.
                    SaveData.getInstance().setContactNativeChange(false);
                    SdkRegistry.getInstance().getSettings().syncVodiToNative();
                }
            } else {
                ContactChangeNotifier.getInstance().addObserver(task.data);
            }
        }

    }
}
