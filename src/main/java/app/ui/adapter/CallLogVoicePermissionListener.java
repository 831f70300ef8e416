/*
 * Permission callback for a voice action on a call log row. Only the no-argument grant does
 * anything: it passes the log's phone number, user id and getWS value, with false, to
 * CallLogAdapter.dispatchRequest.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.CallLogObject;

import app.ui.callback.PermissionCallback;

public class CallLogVoicePermissionListener implements PermissionCallback {
	public final CallLogAdapter owner;
	public final CallLogObject callLog;
	
	public CallLogVoicePermissionListener(CallLogAdapter owner, CallLogObject callLog) {
		this.owner = owner;
		this.callLog = callLog;
	}
	
	@Override
    public void onPermissionGranted() {
		// Skips the dispatch when the adapter's activity is null or finishing, so no request
		// starts from a screen that is closing.
		if(owner.activity != null && !owner.activity.isFinishing()) {
			CallLogAdapter.dispatchRequest(owner, callLog.getPhoneNumber(), callLog.getRcsUserId(), callLog.getWS(), false);
		}
    }

	/**
	 * The variadic grant, denial and rationale callbacks are all left empty, so those outcomes do
	 * nothing here.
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
