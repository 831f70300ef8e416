package app.ui.adapter;

import android.view.View;

/**
 * Forwards a tap on a card row to the owning adapter's listener, if one is set, with the row's
 * position at click time.
 */
public class CardInfoOnClickForwarder implements View.OnClickListener {
    public final CardInfoAdapter owner;
    public final CardInfoAdapter.CardInfoViewHolder holder;

    public CardInfoOnClickForwarder(CardInfoAdapter owner, CardInfoAdapter.CardInfoViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.getListener()) {
            owner.getListener().onItemClick(holder.getAdapterPosition());
        }
    }
}
