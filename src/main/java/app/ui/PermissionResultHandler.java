/*
 * Starts location updates once location permission is granted, provided the location picker's
 * activity is alive and the fragment is resumed. The other permission callbacks do nothing.
 */
package app.ui;

import app.core.main.ui.LocationPickerFragment;
import app.ui.callback.PermissionCallback;
import app.util.LocationTracker;

public class PermissionResultHandler implements PermissionCallback {
    
    public final LocationPickerFragment owner;
    
    public PermissionResultHandler(LocationPickerFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPermissionGranted() {
        // Without a live activity the fragment is being torn down, so no updates are requested.
        if (owner.getActivity() == null || owner.getActivity().isFinishing()) {
            return;
        }
        
        // Updates are only requested while the fragment is resumed; a grant that arrives in any
        // other state starts none.
        if (owner.isResumed()) {
            LocationTracker.getInstance().requestLocationUpdates();
        }
    }
    
    @Override
    public void onPermissionDenied(String... permissions) { }
    
    @Override
    public void onPermissionGranted(String... permissions) { }
    
    @Override
    public void onRationalShow(String... permissions) { }
}
