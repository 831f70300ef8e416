/*
 * Sends a video-call tap to CallLogAdapter.handleRowAction with the bound call log. The clicked
 * view is what sets it apart from the other row actions.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CallLogObject;

public class CallLogVideoCallClickListener implements View.OnClickListener {

    public final CallLogObject callLog;
    public final CallLogAdapter adapter;

    public CallLogVideoCallClickListener(CallLogAdapter adapter, CallLogObject callLog) {
        this.adapter = adapter;
        this.callLog = callLog;
    }
    @Override
    public void onClick(View v) {
        adapter.handleRowAction(v, callLog);
    }
}
