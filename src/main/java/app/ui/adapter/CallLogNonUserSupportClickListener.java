/*
 * Passes the clicked view and the bound call log to CallLogAdapter.handleRowAction, the same
 * method the app-user and video-call listeners call.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CallLogObject;

public class CallLogNonUserSupportClickListener implements View.OnClickListener {
    public final CallLogAdapter owner;
    public final CallLogObject callLog;

    public CallLogNonUserSupportClickListener(CallLogAdapter owner, CallLogObject callLog) {
        this.owner = owner;
        this.callLog = callLog;
    }

    @Override
    public void onClick(View v) {
        owner.handleRowAction(v, callLog);
    }
}
