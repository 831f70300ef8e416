/*
 * Forwards a tap on a contestant row to the voting adapter's listener, passing the contestant at
 * the holder's current position.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.VotingContestantBeanObject;

public class ContestantClickListener implements View.OnClickListener {
    public final VotingContestantAdapter adapter;
    public final VotingContestantAdapter.ContestantViewHolder holder;

    public ContestantClickListener(VotingContestantAdapter contestantAdapter, VotingContestantAdapter.ContestantViewHolder viewHolder) {
        adapter = contestantAdapter;
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // The position is checked against the list bounds because RecyclerView's
        // getAdapterPosition() returns -1 while a row is being removed or rebound; taps that fall
        // out of range are dropped.
        if (adapter.getContestants() != null && adapter.getContestants().size() > 0
                && adapter.getContestants().size() > holder.getAdapterPosition() && holder.getAdapterPosition() >= 0) {
            VotingContestantBeanObject entry = adapter.getContestants().get(holder.getAdapterPosition());
            if (adapter.getListener() != null) {
                adapter.getListener().onContestantClick(entry);
            }
        }
    }
}
