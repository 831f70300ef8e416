/*
 * Reacts to a permission grant for a RefreshFragment, and only the no-argument grant callback does
 * anything: if the fragment's activity is still present and not finishing, it creates a temporary
 * photo file and hides the keyboard.
 */
package app.ui;

import app.ui.callback.PermissionCallback;

public class WishlistCameraPermissionCallback implements PermissionCallback {
    public final RefreshFragment fragment;

    public WishlistCameraPermissionCallback(RefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        if (fragment.mBaseActivity != null && !fragment.mBaseActivity.isFinishing()) {
            fragment.createTempPhotoFile();
            fragment.onHideKeyboard();
        }
    }

    @Override
    public void onRationalShow(String... permissions) {
    }

    @Override
    public void onPermissionGranted(String... permissions) {
    }

    @Override
    public void onPermissionDenied(String... permissions) {
    }
}
