package app.util;

import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;

import com.valretia.zippie.entities.PhoneObject;

public class PhoneObjectPermissionCallback implements PermissionCallback
{
    public final CallPermissionClickListener screen;
    public final Object phoneObject;

    public PhoneObjectPermissionCallback(CallPermissionClickListener screen, Object object) {
        this.screen = screen;
        this.phoneObject = object;
    }

    @Override
    public void onPermissionGranted() {
        // screen must be non-null and phoneObject must be a PhoneObject, or this throws. useVoice
        // is read from screen when permission is granted, not when this callback was built.
        if (screen.activity != null && !screen.activity.isFinishing()) {
            PhoneObject obj = (PhoneObject) phoneObject;
            CallRequest request =
                    CallRequest.freeCallBuilder(obj.getPhoneNumber())
                            .setRcsUserId(obj.getRCSUserId())
                            .setDomain(obj.getWS())
                            .setVideo(screen.useVoice)
                            .build();
            CallingManager.getInstance().startCallRequest(request);
        }
    }

    /**
     * Only the no-argument grant places the call. The other callbacks are no-ops.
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
