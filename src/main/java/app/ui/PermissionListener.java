/*
 * Permission callback for the payment success screen; only the no-argument grant does anything,
 * and it starts a support call.
 */
package app.ui;

import app.request.CallingManager;
import app.calling.core.CallRequest;
import app.ui.callback.PermissionCallback;

public class PermissionListener implements PermissionCallback {

    public final PaymentSuccessFragment fragment;

    public PermissionListener(PaymentSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted(String... permission) {

    }

    @Override
    public void onPermissionDenied(String... permission) {

    }

    @Override
    public void onRationalShow(String... permission) {

    }

    @Override
    public void onPermissionGranted() {
        // A detached or finishing activity means the screen is already gone, so no call request is
        // created or started.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            CallRequest request = CallRequest.createSupportCall();
            CallingManager.getInstance().startCallRequest(request);
        }
    }
}
