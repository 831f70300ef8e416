/*
 * Runs on the UI thread when the debouncer's idle delay expires, and asks the debouncer to begin
 * idling.
 */
package app.ui.callback;

public class CameraIdleCheck implements Runnable {

    public final CameraIdleTimerTask owner;

    public CameraIdleCheck(CameraIdleTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Idle begins only if the camera still equals the position captured when the timer
        // started; a different or cleared position means it changed meanwhile.
        if (MapCameraDebouncer.getMap(this.owner.owner) != null &&
                MapCameraDebouncer.getMap(this.owner.owner).getCameraPosition().equals(MapCameraDebouncer.getCameraPosition(this.owner.owner))) {
            this.owner.owner.beginIdle();
        }
    }
}
