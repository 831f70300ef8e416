package app.ui;

import app.ui.callback.PermissionCallback;

/**
 * Once storage may be read, the wishlist's step one opens the gallery to pick a background. The
 * other callbacks do nothing.
 */
public class StoragePermissionListener implements PermissionCallback {
    public final RefreshFragment fragment;

    public StoragePermissionListener(RefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        if (fragment.mBaseActivity != null && !fragment.mBaseActivity.isFinishing()) {
            fragment.onShowKeyboard();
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
