/*
 * Once permission is granted, starts a call to the first entry of a list of phone objects through
 * CallingManager, with the video flag taken from the value given at construction. The no-argument
 * onPermissionGranted is the only method here that acts; the others have empty bodies.
 */
package app.util;

import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.PhoneObject;

import java.util.List;

public final class PhoneListPermissionCallback implements PermissionCallback
{
    public final BaseActivityWithApplication activity;
    /**
     * Raw list whose first element is cast to PhoneObject, so it must be non-empty and start with
     * a PhoneObject, or onPermissionGranted throws.
     */
    public final List                        phoneObjects;
    public final boolean                     enabled;

    public PhoneListPermissionCallback(BaseActivityWithApplication activity, List list, boolean enabled) {
        this.activity = activity;
        this.phoneObjects = list;
        this.enabled = enabled;
    }

    @Override
    public void onPermissionGranted() {
        // No call is started when the activity is null or already finishing.
        if (activity != null && !activity.isFinishing()) {
            CallRequest request =
                    CallRequest.freeCallBuilder(((PhoneObject) phoneObjects.get(0)).getPhoneNumber())
                        .setRcsUserId(((PhoneObject) phoneObjects.get(0)).getRCSUserId())
                        .setDomain(((PhoneObject) phoneObjects.get(0)).getWS())
                        .setVideo(enabled)
                        .build();
            CallingManager.getInstance().startCallRequest(request);
        }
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

}
