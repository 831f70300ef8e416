/*
 * Starts a call for a PhoneRateObject once PremiumContactAdapter's permission request is granted,
 * provided the owner's activity exists and is not finishing. Out-call rates build an out-call
 * request carrying the rate and the SKU. Other rates build a typed call request with the calling
 * type looked up from its code, the SKU, and the calling name as the token. Both requests go to
 * CallingManager.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.enums.CallingType;

import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;

public class RatePermissionListener implements PermissionCallback {
	public final PremiumContactAdapter owner;
	public final PhoneRateObject phoneRate;
	
	public RatePermissionListener(PremiumContactAdapter owner, PhoneRateObject phoneRate) {
		this.owner = owner;
		this.phoneRate = phoneRate;
	}
	
	@Override
	public void onPermissionGranted() {
		if(owner.activity != null && !owner.activity.isFinishing()) {
            if (phoneRate.isVodiOut()) {
                CallRequest callRequest = CallRequest.outCallBuilder(phoneRate.getPhoneNumber(),
                        Double.valueOf(phoneRate.getRate().doubleValue()))
                        .setSku(phoneRate.getSku())
                        .build();
                CallingManager.getInstance().startCallRequest(callRequest);
            } else {
                CallRequest callRequest = CallRequest.typedCallBuilder(phoneRate.getPhoneNumber(),
                        CallingType.fromTypeCode(phoneRate.getCallingType()))
                        .setSku(phoneRate.getSku())
                        .setToken(phoneRate.getCallingName())
                        .build();
                CallingManager.getInstance().startCallRequest(callRequest);
            }
		}
		
	}

	@Override
	public void onPermissionDenied(String... permissions) {
	}

	@Override
	public void onRationalShow(String... permissions) {
	}

	/**
	 * Only the no-argument onPermissionGranted starts a call. This varargs overload does nothing,
	 * and neither do the denial and rationale callbacks.
	 */
	@Override
	public void onPermissionGranted(String... permissions) {
	}
}
