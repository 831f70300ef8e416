package app.ui.adapter;

import android.view.View;

/**
 * Forwards a click to VotingPreviewAdapter2's listener with the position read at click time. Does
 * nothing when no listener is set.
 */
public class AdapterClickListener implements View.OnClickListener {
    public final VotingPreviewAdapter2.VotingPreviewViewHolder holder;
    public final VotingPreviewAdapter2 owner;

    public AdapterClickListener(VotingPreviewAdapter2 owner,
            VotingPreviewAdapter2.VotingPreviewViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        if (owner.getListener() != null) {
            owner.getListener().onPreviewClick(holder.getAdapterPosition());
        }
    }
}
