/*
 * Places the call the keypad prepared once permission is granted, using the keypad's phone rate.
 * When isVodiOut is true, it builds an outgoing call with the number, the rate as a double and the
 * SKU. Otherwise, it builds a call typed by the rate's calling type code, with the SKU and with
 * the calling name as token. The varargs callbacks do nothing.
 */
package app.ui;

import com.valretia.zippie.enums.CallingType;

import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;

public class TopupPermissionCallback implements PermissionCallback {

    public final KeypadFragment fragment;

    public TopupPermissionCallback(KeypadFragment fragment) {

        this.fragment = fragment;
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

        // No call starts if the activity is gone or finishing, or if no phone rate is set.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && KeypadFragment.getPhoneRate(fragment) != null) {

            if (KeypadFragment.getPhoneRate(fragment).isVodiOut()) {

                CallRequest request = CallRequest.outCallBuilder(KeypadFragment.getPhoneRate(fragment).getPhoneNumber(), KeypadFragment.getPhoneRate(fragment).getRate().doubleValue())
                                                 .setSku(KeypadFragment.getPhoneRate(fragment).getSku()).build();

                // Both branches hand the built request to the same CallingManager instance.
                CallingManager.getInstance().startCallRequest(request);
            } else {

                CallRequest request = CallRequest.typedCallBuilder(KeypadFragment.getPhoneRate(fragment).getPhoneNumber(), CallingType.fromTypeCode(KeypadFragment.getPhoneRate(fragment).getCallingType()))
                                                 .setSku(KeypadFragment.getPhoneRate(fragment).getSku())
                                                 .setToken(KeypadFragment.getPhoneRate(fragment).getCallingName()).build();

                CallingManager.getInstance().startCallRequest(request);
            }
        }
    }
}
