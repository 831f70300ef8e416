/*
 * Posted to the UI thread to store the map's current camera position in the debouncer, for the
 * later idle comparison.
 */
package app.ui.callback;

public class CameraPositionUpdater implements Runnable {

    public final MapCameraDebouncer owner;

    public CameraPositionUpdater(MapCameraDebouncer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MapCameraDebouncer.setCameraPosition(this.owner, MapCameraDebouncer.getMap(this.owner).getCameraPosition());
    }
}
