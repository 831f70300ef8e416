/*
 * Forwards a click on a call-log view to the owning CallLogAdapter's handleRowAction, passing the
 * clicked view together with the CallLogObject captured when the listener was built.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CallLogObject;

public class CallLogItemClickListener implements View.OnClickListener {
    /**
     * CallLog data
     */
    public final CallLogObject callLog;
    /**
     * Parent class
     */
    public final CallLogAdapter outer;

    public CallLogItemClickListener(CallLogAdapter adapter, CallLogObject object) {
        this.outer = adapter;
        this.callLog = object;
    }

    @Override
    public void onClick(View v) {
        outer.handleRowAction(v, callLog);
    }
}
