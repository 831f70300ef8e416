/*
 * Removes one step of votes from a contestant when its minus button is tapped, where a step equals
 * the adapter's page size. It lowers both the adapter's running total and the contestant's own
 * count. It then updates the holder's count text and button states and reports the remaining steps
 * to the adapter's listener.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.VotingContestantBeanObject;

public class VoteDecrementListener implements View.OnClickListener {
    public final VotingContestantAdapter adapter;
    public final VotingContestantAdapter.ContestantViewHolder holder;

    public VoteDecrementListener(VotingContestantAdapter contestantAdapter, VotingContestantAdapter.ContestantViewHolder cv) {
        adapter = contestantAdapter;
        holder = cv;
    }

    @Override
    public void onClick(View view) {
        // Bounds check on the position, since it is -1 while the row is being removed or rebound.
        if (holder.getAdapterPosition() >= 0 && adapter.getContestants() != null && adapter.getContestants().size() > 0
                && adapter.getContestants().size() > holder.getAdapterPosition()) {
            VotingContestantBeanObject entry = adapter.getContestants().get(holder.getAdapterPosition());
            // Nothing changes unless both the total and this contestant still have votes.
            if (adapter.getTotalVotes() > 0 && entry.getVoteCount() > 0) {//for minus vote
                // After a removal there is room to add again, so the add button is re-enabled.
                holder.addVoteButton.setEnabled(true);
                // For example, with page size 5, a total of 20 and an entry of 10, the total
                // becomes 15 and the entry becomes 5.
                int totalstt = adapter.getTotalVotes() - adapter.getPageSize();
                adapter.setTotalVotes(totalstt);
                int currentEntryStt = entry.getVoteCount() - adapter.getPageSize();
                entry.setVoteCount(currentEntryStt);
                if (currentEntryStt > 0) {
                    holder.voteCountText.setText(String.valueOf(currentEntryStt));
                    holder.voteCountLayout.setEnabled(true);
                } else {
                    holder.voteCountText.setText("0");
                    holder.voteCountLayout.setEnabled(false);
                }
                // Only an exact zero disables the remove button.
                if (currentEntryStt == 0) {
                    holder.removeVoteButton.setEnabled(false);
                }
                if (adapter.getListener() != null) {
                    // Reports the total in steps; in the example above, 15 / 5 gives 3.
                    adapter.getListener().onVoteChanged(adapter.isVotingOpen(), adapter.getTotalVotes() / adapter.getPageSize());
                }
            }
        }
    }
}
