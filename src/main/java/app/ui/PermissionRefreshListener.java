/*
 * Permission callback that resumes the fragment's keyboard step on the no-argument grant; the
 * denial, varargs grant and rationale callbacks are left empty.
 */
package app.ui;

import app.ui.callback.PermissionCallback;

/**
 * Continues in the host fragment once the permissions are granted.
 */
public class PermissionRefreshListener implements PermissionCallback {
    public final RefreshFragment fragment;

    public PermissionRefreshListener(RefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        // Reads the fragment's base activity field directly; if it is null or finishing, the
        // keyboard is not shown.
        if (fragment.mBaseActivity != null && !fragment.mBaseActivity.isFinishing()) {
            fragment.onShowKeyboard();
        }
    }

    @Override
    public void onPermissionDenied(String... permission) {

    }

    @Override
    public void onPermissionGranted(String... permission) {

    }

    @Override
    public void onRationalShow(String... permission) {

    }
}
