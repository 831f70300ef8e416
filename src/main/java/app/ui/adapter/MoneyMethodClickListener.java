/*
 * Click handler for a sending-method row. It reports the method at the position captured at
 * creation, taken from the adapter's displayed list, to the adapter's listener when one is set.
 */
package app.ui.adapter;

import android.view.View;

public class MoneyMethodClickListener implements View.OnClickListener 
{
    public final SendingMethodAdapter parent;
    public final int position;

    public MoneyMethodClickListener(SendingMethodAdapter parent, int position)
    {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) 
    {
        if(parent.listener != null)
            parent.listener.onSelected(parent.displayedMethods.get(position));
    }
}
