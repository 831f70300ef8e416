/*
 * Starts a support call once the needed permissions are granted: the no-argument grant callback
 * builds a call request to the customer service number held in SaveData, typed as VODI_SUPPORT,
 * and hands it to the CallingManager singleton, unless the parent fragment's activity is
 * finishing. The denial, rationale and per-permission grant callbacks do nothing.
 */
package app.ui;

import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;

import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.utils.SaveData;

public class CustomerSupportPermissionListener implements PermissionCallback {
    public final MoneyTransferResultFragment parentFragment;

    public CustomerSupportPermissionListener(MoneyTransferResultFragment permissionFragment) {
        this.parentFragment = permissionFragment;
    }

    @Override
    public void onPermissionDenied(String... permissions) {
    }

    @Override
    public void onPermissionGranted() {
        if (!this.parentFragment.mBaseActivity.isFinishing()) {
            CallingManager.getInstance().startCallRequest(CallRequest.callBuilder(SaveData.getInstance().getCustomServicePhone()).setCallingType(CallingType.VODI_SUPPORT).build());
        }
    }

    @Override
    public void onPermissionGranted(String... permissions) {
    }

    @Override
    public void onRationalShow(String... permissions) {
    }
}
