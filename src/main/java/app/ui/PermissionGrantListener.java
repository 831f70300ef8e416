/*
 * Starts a support call once the permission request from the payment result fragment is granted;
 * the other callbacks do nothing.
 */
package app.ui;

import app.request.CallingManager;
import app.calling.core.CallRequest;
import app.ui.callback.PermissionCallback;

public class PermissionGrantListener implements PermissionCallback {
    public final PaymentResultFragment fragment;

    public PermissionGrantListener(final PaymentResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        // The activity may be gone or finishing by the time the grant arrives, and then no call is
        // started.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
        CallRequest callRequest = CallRequest.createSupportCall();
        CallingManager.getInstance().startCallRequest(callRequest);
    }

    @Override
    public void onPermissionDenied(String... permissions) {

    }

    @Override
    public void onPermissionGranted(String... permissions) {

    }

    @Override
    public void onRationalShow(String... permissions) {

    }
}
