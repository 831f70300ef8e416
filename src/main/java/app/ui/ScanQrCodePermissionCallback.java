/*
 * Holds the scan fragment and fills the permission callback contract with empty bodies; owner is
 * never read and no permission names are examined.
 */
package app.ui;

import app.ui.callback.PermissionCallback;

/**
 * Every permission outcome is ignored, so granting or denying triggers nothing here.
 */
public class ScanQrCodePermissionCallback implements PermissionCallback {
    public final ScanQrCodeFragment owner;

    public ScanQrCodePermissionCallback(ScanQrCodeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPermissionGranted() {
    }

    /**
     * The grant overload that takes permission names is empty as well.
     */
    @Override
    public void onPermissionGranted(String... permissions) {
    }

    @Override
    public void onPermissionDenied(String... permissions) {
    }

    @Override
    public void onRationalShow(String... strings) {
    }
}
