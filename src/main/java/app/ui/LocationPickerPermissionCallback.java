/*
 * Location-permission callback for the location picker. A denial refreshes the picker's position
 * when an activity is present. A grant while the fragment is resumed connects the location
 * tracker, or calls requestPermissionFor if it is already connected, and may show loading once.
 */
package app.ui;

import app.core.main.ui.LocationPickerFragment;

import android.view.View;

import app.ui.callback.PermissionCallback;
import app.util.LocationTracker;

public class LocationPickerPermissionCallback implements PermissionCallback {
    public final LocationPickerFragment fragment;

    public LocationPickerPermissionCallback(LocationPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionDenied(String... permissions) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (fragment.getActivity() == null) {
            return;
        }

        LocationPickerFragment.refreshPosition(fragment);
    }

    @Override
    public void onPermissionGranted() {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || !fragment.isResumed()) {
            return;
        }
        // A tracker that isn't connected is only connected here; requestPermissionFor runs only
        // when the tracker was already connected.
        if (!LocationTracker.getInstance().isConnected()) {
            LocationTracker.getInstance().connect();
        } else {
            LocationPickerFragment.requestPermissionFor(fragment);
        }
        // canRequest is a one-shot flag: the first grant that finds it set shows the loading
        // dialog and the current-location layout, then clears the flag so later grants skip this
        // step.
        if (fragment.canRequest) {
            fragment.showLoadingDialog();
            fragment.currentLocationLayout.setVisibility(View.VISIBLE);
            fragment.canRequest = false;
        }
    }

    @Override
    public void onPermissionGranted(String... permissions) {
    }

    @Override
    public void onRationalShow(String... permissions) {

    }
}
