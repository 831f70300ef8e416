package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CallLogObject;

// Forwards row clicks to CallLogAdapter together with the bound call log.
public class CallLogClickListener3 implements View.OnClickListener {
    public final CallLogAdapter owner;
    public final CallLogObject callLog;

    /**
     * Keeps the adapter and the call log bound to this row, so a later tap opens details for that
     * same log.
     */
    public CallLogClickListener3(CallLogAdapter owner, CallLogObject callLog) {
        this.owner = owner;
        this.callLog = callLog;
    }

    @Override
    public void onClick(View v) {
        CallLogAdapter.showDetailDialog(owner, callLog);
    }
}
