/*
 * A permission callback for SplashFragment. On a grant it calls SplashFragment.ensureDeviceId with
 * false, but only while the host activity exists and is not finishing. A denial runs only the base
 * class behaviour.
 */
package app.ui;

import com.yxp.permission.util.lib.callback.PermissionResultAdapter;

public class PermissionGrantedAdapter extends PermissionResultAdapter {
    public final SplashFragment splashFragment;

    public PermissionGrantedAdapter(SplashFragment splashFragment) {
        this.splashFragment = splashFragment;
    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();
        if (splashFragment.getActivity() != null && !splashFragment.getActivity().isFinishing()) {
            SplashFragment.ensureDeviceId(splashFragment, false);
        }
    }

    @Override
    public void onPermissionDenied(String... permissions) {
        super.onPermissionDenied(permissions);
    }
}
