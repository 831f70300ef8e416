package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CallLogObject;

// Forwards row clicks to CallLogAdapter together with the bound call log.
public class CallLogDetailDialogClickListener implements View.OnClickListener {
    public final CallLogAdapter owner;
    public final CallLogObject callLog;

    /**
     * Keeps the adapter and the call log bound to this row, so a later tap opens details for that
     * same log.
     */
    public CallLogDetailDialogClickListener(CallLogAdapter owner, CallLogObject callLog) {
        this.owner = owner;
        this.callLog = callLog;
    }

    @Override
    public void onClick(View v) {
        CallLogAdapter.showDetailDialog(owner, callLog);
    }
}
