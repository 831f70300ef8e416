/*
 * Scheduled by the debouncer's idle timer, it runs on the Timer's background thread, so it hands
 * the camera comparison to the UI thread.
 */
package app.ui.callback;

import java.util.TimerTask;

public class CameraIdleTimerTask extends TimerTask {

    public final MapCameraDebouncer owner;

    public CameraIdleTimerTask(MapCameraDebouncer owner) {
        this.owner = owner;
    }

    /**
     * The task to run
     */
    @Override
    public void run() {
        // No check is posted once the activity is gone or finishing, so a closing screen gets no
        // UI work.
        if (MapCameraDebouncer.getActivity(this.owner) != null && !MapCameraDebouncer.getActivity(this.owner).isFinishing()) {
            MapCameraDebouncer.getActivity(this.owner).runOnUIThread(new CameraIdleCheck(this));
        }
    }
}
