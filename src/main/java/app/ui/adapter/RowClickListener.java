/*
 * Forwards a row click to the owner's listener with the holder and the position read at click
 * time, and does nothing when no listener is set.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RowClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final LetterHeaderContactAdapter owner;
    public RowClickListener(LetterHeaderContactAdapter owner, RecyclerView.ViewHolder holder) {
            this.owner = owner;
            this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null)
            owner.listener.onItemClick(this.holder, holder.getAdapterPosition());
    }
}
