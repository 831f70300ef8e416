/*
 * Adds votes to one contestant when its add button is tapped. The adapter holds the running total,
 * and each accepted tap adds pageSize to both the total and the contestant's count. The cap is the
 * rank offset when the limit is enabled, otherwise the number of votes allowed. The listener then
 * gets the voting-open flag and total divided by pageSize.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.VotingContestantBeanObject;

public class VoteClickListener implements View.OnClickListener {
    public final VotingContestantAdapter presenter;
    public final VotingContestantAdapter.ContestantViewHolder holder;

    public VoteClickListener(VotingContestantAdapter presenter, VotingContestantAdapter.ContestantViewHolder holder) {
        this.presenter = presenter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Re-enabled on every tap, even when the vote is refused.
        holder.voteCountLayout.setEnabled(true);

        // Drops taps from a holder whose position is unset or beyond the list.
        if(presenter.getContestants() != null && presenter.getContestants().size() > 0
                && presenter.getContestants().size() > holder.getAdapterPosition()
                && holder.getAdapterPosition() >= 0) {

            if(presenter.isLimitEnabled()) {
                // Strict less-than: with pageSize 10 and rankOffset 30, totals of 0, 10 and 20
                // accept a tap, and 30 refuses. With a cap of 25, the total can reach 30.
                if (presenter.getTotalVotes() < presenter.getRankOffset()) {

                    // Once a vote is added, the remove button becomes usable.
                    holder.removeVoteButton.setEnabled(true);

                    presenter.setTotalVotes(presenter.getTotalVotes() + presenter.getPageSize());

                    VotingContestantBeanObject bean = presenter.getContestants().get(holder.getAdapterPosition());
                    int voteCount = bean.getVoteCount();
                    voteCount = voteCount + presenter.getPageSize();
                    bean.setVoteCount(voteCount);

                    // The count text is updated directly, without notifying the adapter.
                    holder.voteCountText.setText(String.valueOf(voteCount));

                    if(presenter.getListener() != null){
                        // Integer division counts accepted taps: a total of 30 with pageSize 10
                        // reports 3.
                        presenter.getListener().onVoteChanged(presenter.isVotingOpen(), presenter.getTotalVotes()/presenter.getPageSize());
                    }
                }
            }else{
                // Same steps as above, capped by votesAllowed instead of the rank offset.
                if(presenter.getTotalVotes() < presenter.getVotesAllowed()){
                    holder.removeVoteButton.setEnabled(true);

                    presenter.setTotalVotes(presenter.getTotalVotes() + presenter.getPageSize());

                    VotingContestantBeanObject bean = presenter.getContestants().get(holder.getAdapterPosition());
                    int voteCount = bean.getVoteCount();
                    voteCount = voteCount + presenter.getPageSize();
                    bean.setVoteCount(voteCount);

                    holder.voteCountText.setText(String.valueOf(voteCount));

                    if(presenter.getListener() != null){
                        presenter.getListener().onVoteChanged(presenter.isVotingOpen(), presenter.getTotalVotes() / presenter.getPageSize());
                    }
                }
            }
        }
    }
}
