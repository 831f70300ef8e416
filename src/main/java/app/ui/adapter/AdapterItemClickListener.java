/*
 * Forwards a click on an EGiftPhoneAdapter row to that adapter's listener, passing the holder's
 * adapter position as read when the click happens, not when the row was bound.
 */
package app.ui.adapter;

import android.view.View;

public class AdapterItemClickListener implements View.OnClickListener {

    public final EGiftPhoneAdapter adapter;

    public final EGiftPhoneAdapter.PhoneViewHolder holder;

    public AdapterItemClickListener(EGiftPhoneAdapter adapter, EGiftPhoneAdapter.PhoneViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is ignored.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(holder.getAdapterPosition());
        }
    }
}
