package app.ui;

import android.graphics.Point;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.fragments.MessageCustomMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import app.ui.callback.MapCameraDebouncer;

/**
 * After the map camera settles, looks up the position under the marker icon and moves the
 * selection there.
 */
public class MapCameraTask extends MapCameraDebouncer {
  public final ShareLocationFragment fragment;

  public MapCameraTask(ShareLocationFragment target, GoogleMap map, MessageCustomMapFragment movingRef, BaseActivityWithApplication hostActivity) {
    super(map, movingRef, hostActivity);
    fragment = target;
  }

  @Override
  public void onIdleCheck() {
    // When camera movement has finished, convert the screen point under the
    // marker icon to a LatLng value and move to it.
    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
      // An idle check while the moving flag is set only clears the flag. The lookup happens on the
      // next idle check.
      if (ShareLocationFragment.isCameraMoving(fragment)) {
        ShareLocationFragment.setCameraMoving(fragment, false);
        return;
      }
      Projection projection = null;
      if (ShareLocationFragment.getGoogleMap(fragment) != null && ShareLocationFragment.getGoogleMap(fragment).getProjection() != null) {
        projection = ShareLocationFragment.getGoogleMap(fragment).getProjection();
      }
      if (projection != null) {
        LatLng fetchLatLng;

        int mapWidth = ShareLocationFragment.getMapLayout(fragment).getWidth();
        int mapHeight = ShareLocationFragment.getMapLayout(fragment).getHeight();

        // horizontal centre, half the marker icon's height below the vertical centre
        Point topMiddle = new Point(mapWidth / 2, mapHeight / 2 + ShareLocationFragment.getMarkerIcon(fragment).getHeight() / 2);
        fetchLatLng = projection.fromScreenLocation(topMiddle);
        ShareLocationFragment.moveToLatLng(fragment, fetchLatLng);

        // The current location is deselected and loading is shown while the new position is
        // resolved.
        ShareLocationFragment.getAdapter(fragment).setCurrentLocationSelected(false);
        ShareLocationFragment.getAdapter(fragment).setLoading(true);
      }
    }
  }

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
