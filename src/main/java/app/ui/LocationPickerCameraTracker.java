/*
 * Debounced map-camera callback for the location picker. Once the camera settles, it reads the map
 * position under the marker pin and moves the picker there. A move the picker itself started is
 * skipped once by clearing its moving flag. Nothing runs while the activity is gone or finishing.
 */
package app.ui;

import android.graphics.Point;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.fragments.MessageCustomMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import app.core.main.ui.LocationPickerFragment;
import app.ui.callback.MapCameraDebouncer;

public class LocationPickerCameraTracker extends MapCameraDebouncer {
  public final LocationPickerFragment fragment;

  public LocationPickerCameraTracker(LocationPickerFragment target, GoogleMap map, MessageCustomMapFragment movingRef, BaseActivityWithApplication hostActivity) {
    super(map, movingRef, hostActivity);
    fragment = target;
  }

  @Override
  public void onIdleCheck() {
    // When camera movement has finished, convert the screen point under the
    // marker icon to a LatLng value and move to it.
    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
      // A move flagged as picker-initiated is consumed here and skipped, so the settle it causes
      // does not trigger another move.
      if (LocationPickerFragment.isCameraMoving(fragment)) {
        LocationPickerFragment.setCameraMoving(fragment, false);
        return;
      }
      Projection projection = null;
      if (LocationPickerFragment.getGoogleMap(fragment) != null && LocationPickerFragment.getGoogleMap(fragment).getProjection() != null) {
        projection = LocationPickerFragment.getGoogleMap(fragment).getProjection();
      }
      if (projection != null) {
        LatLng fetchLatLng;

        int mapWidth = LocationPickerFragment.getMapLayout(fragment).getWidth();
        int mapHeight = LocationPickerFragment.getMapLayout(fragment).getHeight();

        // horizontal centre, half the marker icon's height below the vertical centre
        Point topMiddle = new Point(mapWidth / 2, mapHeight / 2 + LocationPickerFragment.getMarkerIcon(fragment).getHeight() / 2);
        // For a 1080 by 1920 map layout and a 100 pixel icon, the point is (540, 1010), which the
        // projection converts to a LatLng.
        fetchLatLng = projection.fromScreenLocation(topMiddle);
        LocationPickerFragment.moveToLatLng(fragment, fetchLatLng);

        // After the move, the list shows a pinned location instead of the current position.
        LocationPickerFragment.getAdapter(fragment).setShowCurrentLocation(false);
        LocationPickerFragment.getAdapter(fragment).setPinLocation(true);
      }
    }
  }

  /**
   * The remaining debouncer callbacks need no work here.
   */
  @Override
  public void onMovingEnded() {
  }

  @Override
  public void onIdle() {
  }

  @Override
  public void onMovingStarted() {
  }
}
