/*
 * Permission callback that, when the no-argument grant callback fires, places a support call
 * through the shared calling manager; the varargs grant, denial and rationale callbacks do
 * nothing.
 */
package app.ui;

import app.client.android.ui.UnlimitedAccountInfoFragment;

import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;

/**
 * Starts a call request once the permissions are granted.
 */
public class PermissionActionListener implements PermissionCallback {
    public final UnlimitedAccountInfoFragment fragment;

    public PermissionActionListener(UnlimitedAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted(String... permission) {

    }

    @Override
    public void onPermissionGranted() {
        // Skips the call when the fragment has no activity or its activity is finishing, so no
        // call starts for a screen that is going away.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            CallRequest callRequest = CallRequest.createSupportCall();
            CallingManager.getInstance().startCallRequest(callRequest);
        }
    }

    @Override
    public void onPermissionDenied(String... permission) {

    }

    @Override
    public void onRationalShow(String... permission) {

    }
}
