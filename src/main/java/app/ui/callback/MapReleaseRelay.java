/*
 * Forwards a finger release on the map wrapper to its debouncer.
 */
package app.ui.callback;

import com.valretia.zippie.views.MapWrapperLayout;

public class MapReleaseRelay implements MapWrapperLayout.OnTouchListener {

    public final MapCameraDebouncer owner;

    public MapReleaseRelay(MapCameraDebouncer owner) {
        this.owner = owner;
    }

    @Override
    public void onRelease() {
        // The move ends before the idle timer restarts, so onMovingEnded comes before any idle
        // cycle.
        MapCameraDebouncer.onMoveEnd(this.owner);
        MapCameraDebouncer.startIdleTimer(this.owner);
    }
}
