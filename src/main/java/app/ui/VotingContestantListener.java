/*
 * Relays contestant list events to a voting detail fragment. A vote toggle goes to its
 * applySelection with the position. A contestant tap opens a profile detail fragment, passing the
 * contestant and the current round's event and round ids in a bundle.
 */
package app.ui;

import android.os.Bundle;

import app.ui.adapter.VotingContestantAdapter;

import com.valretia.zippie.entities.VotingContestantBeanObject;

public class VotingContestantListener implements VotingContestantAdapter.ContestantListener {
    public final VotingDetailFragment fragment;

    public VotingContestantListener(VotingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVoteChanged(boolean isVoted, int position) {
        VotingDetailFragment.applySelection(fragment, isVoted, position);
    }

    @Override
    public void onContestantClick(VotingContestantBeanObject contestant) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("VOTING_PROFILE_DETAIL_CONTESTANT_KEY", contestant);
        // The fragment's voting round is read twice here, so it must be non-null when a contestant
        // is tapped.
        bundle.putInt("VOTING_PROFILE_DETAIL_EVENT_ID_KEY", VotingDetailFragment.getVotingRound(fragment).getEventId());
        bundle.putInt("VOTING_PROFILE_DETAIL_ROUND_ID_KEY", VotingDetailFragment.getVotingRound(fragment).getRoundId());
        VotingDetailFragment.openFragment(fragment, VotingProfileDetailFragment.class.getName(), bundle, true);
    }
}
