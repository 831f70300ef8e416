package app.ui.adapter;

import android.view.View;

/**
 * Forwards a click to VotingPhotoPreviewAdapter's listener with the position read at click time. Does
 * nothing when no listener is set.
 */
public class AdapterClickListener implements View.OnClickListener {
    public final VotingPhotoPreviewAdapter.VotingPreviewViewHolder holder;
    public final VotingPhotoPreviewAdapter owner;

    public AdapterClickListener(VotingPhotoPreviewAdapter owner,
            VotingPhotoPreviewAdapter.VotingPreviewViewHolder holder) {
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
