/*
 * Forwards a tap on a transaction row to the history adapter's itemClickListener, if one is set,
 * with the holder's position at click time.
 */
package app.ui.adapter;

import android.view.View;

public class ItemViewClickListener implements View.OnClickListener {
    public final TransactionHistoryAdapter owner;
    public final TransactionHistoryAdapter.TransactionViewHolder holder;

    public ItemViewClickListener(TransactionHistoryAdapter history, TransactionHistoryAdapter.TransactionViewHolder holder) {
        this.owner = history;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.itemClickListener != null) {
            // There is no -1 check here, so receivers can get -1 for an unbound holder.
            this.owner.itemClickListener.onItemClick(this.holder.getAdapterPosition());
        }
    }
}
