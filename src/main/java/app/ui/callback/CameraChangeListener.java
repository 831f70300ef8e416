/*
 * Forwards each map camera change to the held MapCameraDebouncer. It first calls finishIdle on it,
 * then starts the idle timer through the static helper only when isMoving reports false for that
 * same instance.
 */
package app.ui.callback;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

public class CameraChangeListener implements GoogleMap.OnCameraChangeListener {

    public final MapCameraDebouncer mapFragment;

    public CameraChangeListener(MapCameraDebouncer mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        mapFragment.finishIdle();
        if (!MapCameraDebouncer.isMoving(mapFragment)) {
            MapCameraDebouncer.startIdleTimer(mapFragment);
        }
    }

}
