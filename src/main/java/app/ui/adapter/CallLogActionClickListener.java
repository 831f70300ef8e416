/*
 * Click listener built with a call-log entry and its CallLogAdapter. On every tap it passes the
 * tapped view and that entry to the adapter's handleRowAction.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CallLogObject;

// Delegates call-log row action taps back to CallLogAdapter.
public class CallLogActionClickListener implements View.OnClickListener {
    public final CallLogAdapter owner;
    public final CallLogObject callLog;

    public CallLogActionClickListener(CallLogAdapter owner, CallLogObject callLog) {
        this.owner = owner;
        this.callLog = callLog;
    }

    @Override
    public void onClick(View v) {
        owner.handleRowAction(v, callLog);
    }
}
