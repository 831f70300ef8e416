/*
 * Starts a support call when the no-argument onPermissionGranted fires, provided the owner
 * fragment's activity is still present and not finishing. The variants that take permission names,
 * and the denial and rationale callbacks, do nothing.
 */
package app.ui;

import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;

public class SupportCallPermissionCallback implements PermissionCallback {
        public final PaymentFailNoticeFragment owner;

        public SupportCallPermissionCallback(PaymentFailNoticeFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onPermissionGranted(String... permissions) {
        }

        @Override
        public void onPermissionDenied(String... permissions) {
        }

        @Override
        public void onRationalShow(String... permissions) {
        }

        @Override
        public void onPermissionGranted() {
            if (this.owner.getActivity() != null && !this.owner.getActivity().isFinishing()) {
                CallRequest callRequest = CallRequest.createSupportCall();
                CallingManager.getInstance().startCallRequest(callRequest);
            }
        }
    }
