/*
 * Reports a tap on a contact phone row to the adapter's listener. It passes the holder and its
 * current adapter position, not the position from binding.
 */
package app.ui.adapter;

import android.view.View;

public class ContactPhoneRowClickListener implements View.OnClickListener
{
    public final ContactPhoneAdapter owner;
    public final ContactPhoneAdapter.ContactViewHolder holder;

    public ContactPhoneRowClickListener(ContactPhoneAdapter owner, ContactPhoneAdapter.ContactViewHolder holder)
    {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        // With no listener the tap is ignored. Otherwise the listener gets the holder and its
        // position at click time.
        if(owner.listener != null)
            owner.listener.onItemClick(holder, holder.getAdapterPosition());
    }
}
