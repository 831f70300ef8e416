/*
 * Row click handler for PhoneContactAdapter. On click, if the owner has a listener, it passes the
 * holder and the holder's current adapter position, which is read at click time rather than bind
 * time.
 */
package app.ui.adapter;

import android.view.View;

public class PhoneContactRowClickListener implements View.OnClickListener {
    private final PhoneContactAdapter owner;
    private final PhoneContactAdapter.PhoneViewHolder holder;

    public PhoneContactRowClickListener(PhoneContactAdapter owner, PhoneContactAdapter.PhoneViewHolder holder) {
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
