/*
 * Forwards a click on a phone list row to the owning adapter's listener, passing the row holder
 * and its current adapter position, and does nothing while no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class PhoneListRowClickListener implements View.OnClickListener {
    public final PhoneListAdapter owner;
    public final PhoneListAdapter.PhoneViewHolder holder;

    public PhoneListRowClickListener(PhoneListAdapter owner, PhoneListAdapter.PhoneViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemClick(holder, holder.getAdapterPosition());
        }
    }
}
