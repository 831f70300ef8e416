/*
 * Long-click handler for one call-log row. It passes the row's detail layout and its call-log
 * entry to the adapter's item listener and returns that listener's result, or returns false when
 * no listener is set, leaving the long click unconsumed.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CallLogObject;

public class CallLogLongClickListener implements View.OnLongClickListener
{
    public final CallLogAdapter adapter;
    public final CallLogAdapter.CallLogViewHolder holder;
    public final CallLogObject callLog;

    public CallLogLongClickListener(CallLogAdapter adapter, CallLogAdapter.CallLogViewHolder holder, CallLogObject callLog) {
        this.adapter = adapter;
        this.holder = holder;
        this.callLog = callLog;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.itemListener != null) {
            return adapter.itemListener.onItemLongClick(holder.detailLayout, callLog);
        }
        return false;
    }
}
