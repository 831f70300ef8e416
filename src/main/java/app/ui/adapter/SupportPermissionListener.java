/*
 * Receives the result of a permission request and, once it is granted, starts a support call to
 * the customer-service number stored in SaveData. The call starts only while the adapter's
 * activity exists and is not finishing. The variadic callbacks for denial, grant and rationale do
 * nothing.
 */
package app.ui.adapter;

import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.utils.SaveData;

import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;

public class SupportPermissionListener implements PermissionCallback {

    public final UnlimitedAccountAdapter activity;

    public SupportPermissionListener(UnlimitedAccountAdapter activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        // Checking the activity keeps a late grant from starting a call after the screen has gone
        // away.
        if (UnlimitedAccountAdapter.getActivity(activity) != null && !UnlimitedAccountAdapter.getActivity(activity).isFinishing()) {
            CallRequest request = CallRequest.callBuilder(SaveData.getInstance().getCustomServicePhone())
                    .setCallingType(CallingType.VODI_SUPPORT).build();
            CallingManager.getInstance().startCallRequest(request);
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
