/*
 * Reports a tap on a call log detail row to the adapter's listener. It passes the holder itself
 * and the holder's position as read at click time.
 */
package app.ui.adapter;

import android.view.View;

public class CallLogDetailRowClickListener implements View.OnClickListener {
    public final CallLogDetailAdapter adapter;
    public final CallLogDetailAdapter.CallLogViewHolder holder;

    public CallLogDetailRowClickListener(CallLogDetailAdapter adapter, CallLogDetailAdapter.CallLogViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // When no listener is set, the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(holder, holder.getAdapterPosition());
        }
    }
}
