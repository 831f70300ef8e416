/*
 * Forwards a click to the LovedOnesAdapter listener's onItemClick with the holder's adapter
 * position read at click time, so rows that moved since binding report their new index; without a
 * listener nothing happens.
 */
package app.ui.adapter;

import android.view.View;

public class ChoiceClickListener implements View.OnClickListener {
    private final LovedOnesAdapter.LovedOnesViewHolder holder;
    final private LovedOnesAdapter adapter;

    public ChoiceClickListener(LovedOnesAdapter adapter, LovedOnesAdapter.LovedOnesViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null)
            this.adapter.listener.onItemClick(holder.getAdapterPosition());
    }
}
