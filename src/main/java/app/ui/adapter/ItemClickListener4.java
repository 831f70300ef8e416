package app.ui.adapter;

import android.view.View;

public class ItemClickListener4 implements View.OnClickListener {
    public final CardPaymentFragment owner;
    public final CardPaymentFragment.ItemViewHolder holder;

    public ItemClickListener4(CardPaymentFragment parent, CardPaymentFragment.ItemViewHolder viewHolder) {
        owner = parent;
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Reads the item and its position from the holder's current adapter position at click
        // time, and passes false as the third argument.
        if (owner.getListener() != null)
            owner.getListener().onItemSelected(owner.items.get(holder.getAdapterPosition()), holder.getAdapterPosition(), false);
    }
}
