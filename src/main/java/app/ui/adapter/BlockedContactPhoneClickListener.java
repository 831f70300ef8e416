/*
 * Reports a tap on a blocked contact's phone number exactly like the name listener does: the item
 * at the current position, the position, and false.
 */
package app.ui.adapter;

import android.view.View;

public class BlockedContactPhoneClickListener implements View.OnClickListener {
    public final ContactBlockAdapter owner;
    public final ContactBlockAdapter.ContactHolder holder;

    public BlockedContactPhoneClickListener(ContactBlockAdapter parent, ContactBlockAdapter.ContactHolder viewHolder) {
        owner = parent;
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // A position below 0 means the holder is not bound, so the tap is skipped rather than
        // indexing items.
        int position = holder.getAdapterPosition();
        if (owner.getListener() != null && position >= 0)
            owner.getListener().onItemAction(owner.items.get(position), position, false);
    }
}
