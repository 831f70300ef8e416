/*
 * Reports a tap on a contact row to the block adapter's listener as the false action, with the
 * row's item and position.
 */
package app.ui.adapter;

import android.view.View;

public class UncheckedItemClickListener implements View.OnClickListener {
    public final ContactBlockAdapter adapter;
    public final ContactBlockAdapter.ContactHolder holder;

    public UncheckedItemClickListener(ContactBlockAdapter adapter, ContactBlockAdapter.ContactHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Taken at click time; a -1 position from an unbound holder skips the callback.
        int position = this.holder.getAdapterPosition();
        if (this.adapter.getListener() != null && position >= 0) {
            this.adapter.getListener().onItemAction(ContactBlockAdapter.getItems(this.adapter).get(position), position, false);
        }
    }
}
