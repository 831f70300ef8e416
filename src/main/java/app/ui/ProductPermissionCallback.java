/*
 * Starts a support call for the review request screen once permission is granted.
 */
package app.ui;

import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;

public class ProductPermissionCallback implements PermissionCallback {

    public final ReviewRequestFragment owner;

    public ProductPermissionCallback(ReviewRequestFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onPermissionGranted() {

        // No call is started when the activity is missing or finishing.
        if (owner.getActivity() == null || owner.getActivity().isFinishing()) {

            return;
        }
        CallRequest request = CallRequest.createSupportCall();
        CallingManager.getInstance().startCallRequest(request);
    }

    /**
     * The varargs callbacks do nothing, so a denial or a rationale prompt leaves the screen as it
     * is.
     */
    @Override
    public void onPermissionGranted(String... permissions) {

    }

    @Override
    public void onPermissionDenied(String... permissions) {

    }

    @Override
    public void onRationalShow(String... permissions) {

    }
}
