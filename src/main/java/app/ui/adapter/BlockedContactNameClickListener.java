/*
 * Reports a tap on a blocked contact's name to the adapter's listener. It passes the item at the
 * holder's current position, that position, and false.
 */
package app.ui.adapter;

import android.view.View;

public class BlockedContactNameClickListener implements View.OnClickListener {
    public final ContactBlockAdapter presenter;
    public final ContactBlockAdapter.ContactHolder holder;

    public BlockedContactNameClickListener(ContactBlockAdapter presenter, ContactBlockAdapter.ContactHolder holder) {
        this.presenter = presenter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder is unbound or
        // being removed. The check keeps items.get from being called with it.
        if (presenter.getListener() != null && position >= 0) {
            presenter.getListener().onItemAction(presenter.items.get(position), position, false);
        }
    }
}
