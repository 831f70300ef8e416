package app.ui.adapter;

import android.view.View;

public class HolderClickListener6 implements View.OnClickListener {
    public final ItemClickOwner owner;
    public final ItemClickOwner.PhoneViewHolder listener;

    public HolderClickListener6(ItemClickOwner owner, ItemClickOwner.PhoneViewHolder listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, the click is ignored.
        if (owner.itemClickListener != null) {
            // The position is read at click time, not bind time, so it follows moves made since
            // binding.
            owner.itemClickListener.onItemClick(listener, listener.getAdapterPosition());
        }
    }
}
