/*
 * Permission callback for one call-log entry. Once permission is granted, it dispatches a request
 * for that entry through CallLogAdapter, using the parent listener's presenter. The varargs grant,
 * rationale and denial callbacks do nothing.
 */
package app.ui.adapter;

import android.text.TextUtils;

import app.ui.callback.PermissionCallback;

import com.valretia.zippie.entities.CallLogObject;

public class CallLogPermissionListener implements PermissionCallback {

    public final CallLogObject callLog;

    public final CallLogClickListener parent;

    public CallLogPermissionListener(CallLogClickListener parent, CallLogObject callLog) {
        this.parent = parent;
        this.callLog = callLog;
    }

    @Override
    public void onPermissionGranted(String... permission) {

    }

    @Override
    public void onRationalShow(String... permission) {

    }

    @Override
    public void onPermissionGranted() {
        // Entries without an RCS user id are skipped, so nothing happens for them even after a
        // grant.
        if (!TextUtils.isEmpty(callLog.getRcsUserId())) {
            CallLogAdapter.dispatchRequest(parent.presenter, callLog.getPhoneNumber(), callLog.getRcsUserId(), callLog.getWS(), false);
        }
    }


    @Override
    public void onPermissionDenied(String... permission) {

    }
}
