/*
 * Implements PermissionCallback for the QR scanner fragment with all four callbacks empty, so
 * granted, denied or rationale events cause no action here.
 */
package app.ui;

import app.ui.callback.PermissionCallback;

public class PermissionCallbackAdapter implements PermissionCallback {
    public final QrScannerFragment owner;

    public PermissionCallbackAdapter(QrScannerFragment apiFragment) {
        owner = apiFragment;
    }

    @Override
    public void onPermissionGranted(String... permissions) {
    }

    @Override
    public void onPermissionDenied(String... permissions) {

    }

    @Override
    public void onRationalShow(String... permissions) {

    }

    @Override
    public void onPermissionGranted() {

    }

}
