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

    /**
     * Nothing happens without a listener. Otherwise it marks this method checked and unchecks
     * every other summary entry by index. Exactly one entry stays checked only if method is the
     * entry at position.
     */
    @Override
    public void onClick(View v) 
    {
        if (UniTellerMethodAdapter.getListenerOf(adapter) != null) 
        {
            UniTellerMethodAdapter.getListenerOf(adapter).onPositionSelected(position);
            
            method.setCheckItem(true);
            
            for(int i = 0; i < UniTellerMethodAdapter.getSummary(adapter).getSendingMethodSummary().size(); i++)
            {
                if(position == i)
                    continue;
                else
                    UniTellerMethodAdapter.getSummary(adapter).getSendingMethodSummary().get(i).setCheckItem(false);
            }
            
            adapter.notifyDataSetChanged();
        }
    }
}
