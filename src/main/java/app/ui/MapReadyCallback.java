/*
 * Sets up the map when Google Maps delivers it. It stores the map on the message-location
 * fragment, hides the zoom controls and centres the camera on the fragment's stored latitude and
 * longitude at zoom 16. It then gives the fragment a Geocoder in the device locale to show the
 * address.
 */
package app.ui;

import android.location.Geocoder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class MapReadyCallback implements OnMapReadyCallback {
  public final MessageLocationFragment owner;

  public MapReadyCallback(MessageLocationFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    MessageLocationFragment.setMap(owner, googleMap);
    // The map is read back through the fragment's getter, and nothing else runs if the stored
    // value is null.
    if (MessageLocationFragment.getMap(owner) != null) {
      MessageLocationFragment.getMap(owner).getUiSettings().setZoomControlsEnabled(false);
      MessageLocationFragment.getMap(owner).moveCamera(CameraUpdateFactory.newLatLngZoom(new
              LatLng(MessageLocationFragment.getLatitude(owner),
              MessageLocationFragment.getLongitude(owner)), 16.0F));
      Geocoder gc = new Geocoder(owner.getActivity(), Locale.getDefault());
      MessageLocationFragment.showAddress(owner, gc);
    }
  }
}
