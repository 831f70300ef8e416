/*
 * Click handler for one row of a sending-method list, and it acts only when the adapter has a
 * listener. It reports the row's position, marks this row's method as checked, unchecks every
 * other entry in the summary's sending-method list, and refreshes the adapter so the new check
 * state is drawn.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.MoneyTransferSendingMethodDetailsObject;

public class SendingMethodClickListener implements View.OnClickListener 
{
    public final UniTellerMethodAdapter adapter;
    public final int position;
    public final MoneyTransferSendingMethodDetailsObject method;

    public SendingMethodClickListener(UniTellerMethodAdapter adapter, int position, MoneyTransferSendingMethodDetailsObject method) 
    {
        this.adapter = adapter;
        this.position = position;
        this.method = method;
    }

    @Override
    public void onClick(View v) 
    {
        if (adapter.listener != null) 
        {
            adapter.listener.onSelected(position);
            
            method.setCheckItem(true);
            
            // The index equal to position is skipped. For example, clicking row 2 of 4 unchecks
            // entries 0, 1 and 3.
            for(int i = 0; i < adapter.summary.getSendingMethodSummary().size(); i++)
            {
                if(position == i)
                    continue;
                else
                    adapter.summary.getSendingMethodSummary().get(i).setCheckItem(false);
            }
            
            adapter.notifyDataSetChanged();
        }
    }
}
