/*
 * Permission callback that starts a support call through CallingManager when the no-argument grant
 * callback fires. The varargs callbacks ignore their arguments and do nothing.
 */
package app.ui;

import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;

public class PermissionGrantedListener implements PermissionCallback {
    public final SupportFragment fragment;

    public PermissionGrantedListener(SupportFragment supportFragment) {
        fragment = supportFragment;
    }

    @Override
    public void onPermissionGranted(String... grantedPermissions) {

    }

    @Override
    public void onRationalShow(String... rational) {

    }

    @Override
    public void onPermissionDenied(String... deniedPermissions) {

    }

    @Override
    public void onPermissionGranted() {
        // Skips the call when the fragment is detached or its activity is finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        CallRequest callRequest = CallRequest.createSupportCall();
        CallingManager.getInstance().startCallRequest(callRequest);
    }
}
