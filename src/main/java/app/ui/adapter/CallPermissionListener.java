/*
 * Permission callback tied to one call-log entry: when the no-argument grant arrives, it asks the
 * owning adapter to dispatch a request with that entry's number, user id and WS value.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.CallLogObject;

import app.ui.callback.PermissionCallback;

public class CallPermissionListener implements PermissionCallback {
    public final CallLogObject call;
    public final CallLogAdapter owner;

    public CallPermissionListener(CallLogAdapter owner, CallLogObject call) {
        this.owner = owner;
        this.call = call;
    }

    @Override
    public void onPermissionGranted(String... permission) {

    }

    @Override
    public void onRationalShow(String... permission) {

    }

    @Override
    public void onPermissionGranted() {
        // The request is skipped if the adapter has no activity or the activity is finishing,
        // because the grant can arrive after the screen is gone.
        if (owner.activity != null && !owner.activity.isFinishing()) {
            CallLogAdapter.dispatchRequest(owner, call.getPhoneNumber(), call.getRcsUserId(), call.getWS(), true);
        }
    }

    @Override
    public void onPermissionDenied(String... permission) {

    }
}
