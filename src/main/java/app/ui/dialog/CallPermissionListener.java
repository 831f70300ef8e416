/*
 * Handles the result of a permission request made from a payment detail dialog. Only the
 * no-argument grant callback acts: it builds a support-type call request to the customer service
 * number held in SaveData and hands it to CallingManager. The variadic grant, rationale and denial
 * callbacks do nothing.
 */
package app.ui.dialog;

import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;

import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.utils.SaveData;

public class CallPermissionListener implements PermissionCallback {
    public final PaymentDetailDialog dialog;

    public CallPermissionListener(PaymentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPermissionGranted(String... strings) {

    }

    @Override
    public void onRationalShow(String... strings) {

    }

    @Override
    public void onPermissionGranted() {
        // Skips the call when the dialog has no activity or its activity is finishing.
        if (this.dialog.getActivity() != null && !this.dialog.getActivity().isFinishing()) {
            CallRequest request = CallRequest
                    .callBuilder(SaveData.getInstance().getCustomServicePhone())
                    .setCallingType(CallingType.VODI_SUPPORT)
                    .build();
            CallingManager.getInstance().startCallRequest(request);
        }
    }

    @Override
    public void onPermissionDenied(String... strings) {

    }
}
