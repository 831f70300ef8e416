package app.ui;

import app.ui.adapter.VotingAdapter;

/**
 * Forwards poll vote changes to VotingDetailFragment, which picks the paid product for the count.
 */
public class PlayerStateListener implements VotingAdapter.VoteChangeListener {
    public final VotingDetailFragment fragment;

    public PlayerStateListener(VotingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVoteChanged(boolean hasVote, int totalVotes) {
        VotingDetailFragment.applyVoteCount(fragment, hasVote, totalVotes);
    }
}
