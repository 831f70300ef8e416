/*
 * Click handler holding one VotingAdapter and one of its view holders; each tap calls the
 * adapter's toggleVote with that holder.
 */
package app.ui.adapter;

import android.view.View;

public class VoteToggleClickListener implements View.OnClickListener {
    private final VotingAdapter.VotingViewHolder holder;
    final private VotingAdapter adapter;

    public VoteToggleClickListener(VotingAdapter adapter, VotingAdapter.VotingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.toggleVote(this.holder);
    }
}
