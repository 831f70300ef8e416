/*
 * Starts a support call once permission is granted during payment processing. The no-argument
 * onPermissionGranted builds a support CallRequest and hands it to CallingManager; the other
 * callbacks do nothing.
 */
package app.ui;

import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;

public class ProcessingSupportCallPermissionCallback implements PermissionCallback {

    public final PaymentProcessingFragment owner;

    public ProcessingSupportCallPermissionCallback(PaymentProcessingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionGranted() {
        // The call is skipped when the fragment has no activity or its activity is finishing.
        if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
            CallRequest callRequest = CallRequest.createSupportCall();
            CallingManager.getInstance().startCallRequest(callRequest);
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
