package app.ui.dialog;

import android.app.Activity;
import android.app.Fragment;

import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.utils.SaveData;

import app.request.CallingManager;
import app.calling.core.CallRequest;
import app.ui.adapter.UnlimitedAccountAdapter;
import app.ui.callback.PermissionCallback;

/**
 * Defines behaviours of {@code PermissionCallback} used to start a call to the customer
 * service once the permission is granted.
 */
public class SupportCallPermissionListener implements PermissionCallback {
    private final Activity activity;

    /**
     * For a screen or dialog: the call starts from its activity.
     */
    public SupportCallPermissionListener(Fragment owner) {
        this.activity = owner.getActivity();
    }

    public SupportCallPermissionListener(UnlimitedAccountAdapter owner) {
        this.activity = UnlimitedAccountAdapter.getActivity(owner);
    }

    /**
     * These varargs callbacks do nothing. Only the no-argument onPermissionGranted below starts
     * the call.
     */
    @Override
    public void onRationalShow(String... permissions) {
    }

    @Override
    public void onPermissionGranted(String... permissions) {
    }

    @Override
    public void onPermissionDenied(String... permissions) {
    }

    @Override
    public void onPermissionGranted() {
        // The permission result can arrive after the activity is finishing or gone. No support
        // call is started then.
        if (activity != null && !activity.isFinishing()) {
            final CallRequest request = CallRequest.callBuilder(SaveData.getInstance().getCustomServicePhone())
                    .setCallingType(CallingType.VODI_SUPPORT)
                    .build();
            CallingManager.getInstance().startCallRequest(request);
        }
    }
}
