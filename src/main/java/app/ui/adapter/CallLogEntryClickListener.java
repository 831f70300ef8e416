/*
 * Reports a tap on a call log entry to the adapter's item listener, together with the call log
 * captured when the row was bound.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CallLogObject;

public class CallLogEntryClickListener implements View.OnClickListener
{

    private final CallLogAdapter adapter;
    private final CallLogAdapter.CallLogViewHolder holder;
    private final CallLogObject callLog;

    public CallLogEntryClickListener( final CallLogAdapter callLogAdapter, final CallLogAdapter.CallLogViewHolder viewHolder, final CallLogObject callLogObject )
    {
        adapter = callLogAdapter;
        holder = viewHolder;
        callLog = callLogObject;
    }

    public void onClick( final View view )
    {
        if ( null != adapter.itemListener )
        {
            // The listener receives holder.detailLayout, not the view passed to onClick, so it
            // gets the same layout whichever view triggered the click.
            adapter.itemListener.onItemClick( holder.detailLayout, callLog );
        }
    }
}
