/*
 * Forwards a click on a post card row to the owning adapter's listener. The position is read when
 * the click happens, so it reflects moves made since binding; clicks do nothing while no listener
 * is set.
 */
package app.ui.adapter;

import android.view.View;

public class CardHolderClickListener implements View.OnClickListener
{
    public final PostCardDialogAdapter owner;
    public final PostCardDialogAdapter.PostCardViewHolder holder;

    public CardHolderClickListener(PostCardDialogAdapter owner, PostCardDialogAdapter.PostCardViewHolder holder)
    {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        if(owner.listener != null)
            owner.listener.onItemClick(holder.getAdapterPosition());
    }
}
