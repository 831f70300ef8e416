/*
 * Passes a tap on a voting preview card to the adapter's OnMediaClickListener, using the holder's
 * adapter position read at click time. That position can be -1 (NO_POSITION) if the holder is no
 * longer bound. Taps with no listener set are ignored.
 */
package app.ui.adapter;

import android.view.View;

public class VotingMediaClickListener implements View.OnClickListener {
    public final VotingPreviewAdapter adapter;
    public final VotingPreviewAdapter.VotingMediaViewHolder holder;

    public VotingMediaClickListener(VotingPreviewAdapter adapter, VotingPreviewAdapter.VotingMediaViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (VotingPreviewAdapter.listenerOf(adapter) != null) {
            VotingPreviewAdapter.listenerOf(adapter).onMediaClick(holder.getAdapterPosition());
        }
    }
}
