/*
 * Routes a click to CallLogAdapter.handleRowAction with the clicked view and the CallLogObject
 * fixed at construction, the same call that CallLogItemClickListener makes.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CallLogObject;

public class CallLogRowClickListener implements View.OnClickListener {
    /**
     * Callback object
     */
    public final CallLogObject callLog;
    /**
     * Parent
     */
    public final CallLogAdapter outer;

    public CallLogRowClickListener(CallLogAdapter adapter, CallLogObject object) {
        this.outer = adapter;
        this.callLog = object;
    }

    @Override
    public void onClick(View v) {
        outer.handleRowAction(v, callLog);
    }
}
