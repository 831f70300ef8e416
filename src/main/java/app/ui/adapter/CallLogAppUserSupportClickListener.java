/*
 * Passes the clicked view and the bound call log to CallLogAdapter.handleRowAction. The other call
 * log row controls use the same entry point.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CallLogObject;

public class CallLogAppUserSupportClickListener implements View.OnClickListener {
    private final CallLogAdapter owner;
    private final CallLogObject callLog;

    public CallLogAppUserSupportClickListener(CallLogAdapter owner, CallLogObject callLog) {
        this.owner = owner;
        this.callLog = callLog;
    }

    @Override
    public void onClick(View view) {
        owner.handleRowAction(view, callLog);
    }
}
