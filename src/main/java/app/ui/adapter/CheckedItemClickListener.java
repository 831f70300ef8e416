/*
 * Reports a tap on a contact row to the block adapter's listener as the true action, passing the
 * row's item and its current position.
 */
package app.ui.adapter;

import android.view.View;

public class CheckedItemClickListener implements View.OnClickListener {
    public final ContactBlockAdapter.ContactHolder holder;
    public final ContactBlockAdapter adapter;

    public CheckedItemClickListener(ContactBlockAdapter adapter, ContactBlockAdapter.ContactHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Read at click time; it is -1 while the holder is not bound, and then no callback is
        // made.
        int position = this.holder.getAdapterPosition();
        if (adapter.getListener() != null && position >= 0) {
            adapter.getListener().onItemAction(ContactBlockAdapter.getItems(adapter).get(position), position, true);
        }
    }
}
