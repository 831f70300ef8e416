/*
 * Binds contestant beans into rows that show avatar, name, description and vote count, with add
 * and remove vote controls. The adapter holds the contestant list, a running vote total and flags
 * for open voting and visible buttons. Each bind reads these to set every row's enabled and
 * visible state. Setters that change what rows display rebind all rows after a main-thread check,
 * while the count and limit setters only store their value. Clicks go to listener objects created
 * per row, each given this adapter and the row's holder.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.entities.VotingContestantBeanObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ThreadUtil;

import io.miltec.vodi.R;

import java.util.List;

/**
 * Lists contestants with add and remove vote controls. totalVotes is summed from vote counts
 * when the contestants are replaced.
 */
public class VotingContestantAdapter extends RecyclerView.Adapter<VotingContestantAdapter.ContestantViewHolder> {
    public static final int DEFAULT_VIEW_TYPE = 0;
    private Context context;
    private List<VotingContestantBeanObject> contestants;
    private ContestantListener listener;
    private boolean votingEnabled;
    private int pageSize = 1;
    private int votesAllowed = 1;
    private int rankOffset = 0;
    private boolean buttonsVisible;
    private boolean enabledFlag = true;
    /**
     * Holds the sum of positive vote counts, recomputed by setContestants; setTotalVotes
     * overwrites it without rebinding any row.
     */
    private int totalVotes = 0;

    public VotingContestantAdapter(Context context) {
        this.context = context;
    }

    // True when the counted votes reach the allowed number (at least it when the limit flag is set, exactly it otherwise)
    private boolean isVoteLimitReached() {
        if (contestants != null && contestants.size() > 0) {
            if (isLimitEnabled()) {
                // The totalVotes > 0 guard matters when votesAllowed is 0: with the flag set and
                // no votes the result is false, while without the flag 0 == 0 gives true.
                if (totalVotes > 0 && totalVotes >= votesAllowed) {
                    return true;
                }
            } else if (totalVotes == votesAllowed) {
                return true;
            }
        }
        return false;
    }

    public boolean isVotingOpen() {
        return votingEnabled;
    }

    public void setVotingOpen(boolean votingEnabled) {
        // The flag is stored before the thread check, then every row is rebound so the add and
        // remove buttons take the new enabled state.
        this.votingEnabled = votingEnabled;

        ThreadUtil.throwIfNotCalledOnMainThread(VotingContestantAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(int totalVotes) {
        this.totalVotes = totalVotes;
    }

    public List<VotingContestantBeanObject> getContestants() {
        return contestants;
    }

    /**
     * The running total is recomputed from the vote counts of the new contestants.
     */
    public void setContestants(List<VotingContestantBeanObject> contestants) {
        this.contestants = contestants;
        // This must follow the assignment, because sumVoteCounts reads the contestants field.
        totalVotes = sumVoteCounts();
        ThreadUtil.throwIfNotCalledOnMainThread(VotingContestantAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    /**
     * Null beans and zero or negative counts are skipped, so counts 3, -1, 0 and 2 sum to 5; a
     * null list gives 0.
     */
    private int sumVoteCounts() {
        int sum = 0;
        if (contestants != null) {
            for (VotingContestantBeanObject bean : contestants) {
                if (bean != null && bean.getVoteCount() > 0) {
                    sum += bean.getVoteCount();
                }
            }
        }
        return sum;
    }

    public int getVotesAllowed() {
        return votesAllowed;
    }

    public void setVotesAllowed(int votesAllowed) {
        // No rows are rebound here; the value is read only by isVoteLimitReached.
        this.votesAllowed = votesAllowed;
    }

    public int getRankOffset() {
        return rankOffset;
    }

    public void setRankOffset(int rankOffset) {
        this.rankOffset = rankOffset;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports 0 rows, so RecyclerView binds nothing while the list is
        // null.
        if (contestants != null && contestants.size() > 0) {
            return contestants.size();
        }

        return 0;
    }

    @Override
    public ContestantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voting_miss_recycler_adapter_lay, parent, false);
        ContestantViewHolder holder = new ContestantViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ContestantViewHolder holder, int position) {
        // The bean is looked up by the holder's adapter position rather than by the position
        // argument.
        final VotingContestantBeanObject missBean = contestants.get(holder.getAdapterPosition());
        if (missBean != null) {
            // The divider is made visible first because a recycled holder may still hide it from a
            // former last row; only the final row hides it again.
            holder.dividerLine.setVisibility(View.VISIBLE);
            if (holder.getAdapterPosition() == getItemCount() - 1)
                holder.dividerLine.setVisibility(View.INVISIBLE);
            holder.nameText.setText(missBean.getName());
            holder.countryText.setText(missBean.getDescription());

            Utils.loadSimpleImage(holder.avatarView, missBean.getAvatarUrl());

            if (isVotingOpen()) {
                holder.addVoteButton.setEnabled(true);
                holder.removeVoteButton.setEnabled(true);
            } else {
                holder.addVoteButton.setEnabled(false);
                holder.removeVoteButton.setEnabled(false);
            }

            // The vote count and buttons are shown or hidden on every bind, so a change to
            // buttonsVisible reaches all rows after a rebind.
            setActionsVisible(holder, buttonsVisible);

            // set voteCount of data to UI
            if (missBean.getVoteCount() > 0) {
                holder.voteCountText.setText(String.valueOf(missBean.getVoteCount()));
                holder.voteCountLayout.setEnabled(true);
            } else {
                // This branch runs after the voting-open branch, so a zero count leaves remove
                // disabled even while voting is open: an open row with count 0 shows "0" with only
                // add enabled.
                holder.voteCountText.setText(String.valueOf(0));
                holder.removeVoteButton.setEnabled(false);
                holder.voteCountLayout.setEnabled(false);
            }

            // New listeners are attached on every bind, replacing any left from when this recycled
            // view showed another contestant.
            holder.addVoteButton.setOnClickListener(new VoteClickListener(this, holder));

            holder.removeVoteButton.setOnClickListener(new VoteDecrementListener(this, holder));

            holder.containerLayout.setOnClickListener(new ContestantClickListener(this, holder));
        }

    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public ContestantListener getListener() {
        return listener;
    }

    public void setListener(ContestantListener listener) {
        this.listener = listener;
    }

    private void setActionsVisible(ContestantViewHolder holder, boolean visible) {
        if (visible) {
            holder.voteCountContainer.setVisibility(View.VISIBLE);
            holder.actionButtonsContainer.setVisibility(View.VISIBLE);
        } else {
            // The count container is GONE and takes no space, but the button container is
            // INVISIBLE and keeps its space in the row.
            holder.voteCountContainer.setVisibility(View.GONE);
            holder.actionButtonsContainer.setVisibility(View.INVISIBLE);
        }
    }

    public boolean areButtonsVisible() {
        return buttonsVisible;
    }

    public void setButtonsVisible(boolean buttonsVisible) {
        // Rows are rebound so setActionsVisible applies the new visibility to each one.
        this.buttonsVisible = buttonsVisible;

        ThreadUtil.throwIfNotCalledOnMainThread(VotingContestantAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    public boolean isLimitEnabled() {
        return limitEnabled;
    }

    public void setLimitEnabled(boolean limitEnabled) {
        // This switches isVoteLimitReached between an at-least check and an exact-match check; no
        // rows are rebound.
        this.limitEnabled = limitEnabled;
    }

    /**
     * The default false selects the exact-match rule, where the limit is reached only when
     * totalVotes equals votesAllowed.
     */
    private boolean limitEnabled = false;

    /**
     * This holder is an inner class, not a static one, so its constructor can pass the adapter's
     * context when applying the font.
     */
    public class ContestantViewHolder extends RecyclerView.ViewHolder {
        private PixelatedSimpleDraweeView avatarView;
        private TextView nameText;
        private TextView countryText;
        public TextView voteCountText;
        private RelativeLayout containerLayout;
        public LinearLayout addVoteButton;
        public LinearLayout removeVoteButton;
        public LinearLayout voteCountLayout;
        private View dividerLine;
        private View voteCountContainer;
        private View actionButtonsContainer;

        public ContestantViewHolder(View itemView) {
            super(itemView);

            avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.voting_miss_avatar_iv_id);
            nameText = (TextView) itemView.findViewById(R.id.voting_miss_name_tv_id);
            countryText = (TextView) itemView.findViewById(R.id.voting_miss_country_tv_id);
            voteCountText = (TextView) itemView.findViewById(R.id.voting_miss_number_view_tv_id);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.voting_container_lay_id);
            addVoteButton = (LinearLayout) itemView.findViewById(R.id.voting_miss_add_vote_view_lay_id);
            removeVoteButton = (LinearLayout) itemView.findViewById(R.id.voting_miss_remove_vote_view_lay_id);
            voteCountLayout = (LinearLayout) itemView.findViewById(R.id.voting_miss_number_view_lay_id);
            dividerLine = itemView.findViewById(R.id.voting_miss_line_v_id);
            voteCountContainer = itemView.findViewById(R.id.voting_miss_number_lay_id);
            actionButtonsContainer = itemView.findViewById(R.id.voting_miss_button_add_remove_lay_id);

            // These calls size the avatar and count areas 180 by 180 and the buttons 120 by 120
            // through Utils scaling, and fix the container length at 330.
            Utils.scaleSize(avatarView, 180, 180);
            Utils.scaleSize(removeVoteButton, 120, 120);
            Utils.scaleSize(addVoteButton, 120, 120);
            Utils.scaleSize(voteCountLayout, 180, 180);

            Utils.scaleLength(containerLayout, 330);

            // The count layout starts disabled; onBindViewHolder enables it only for a bean whose
            // count is positive.
            voteCountLayout.setEnabled(false);

            Utils.applyMediumFont(context, new View[]{voteCountText});
        }
    }

    /**
     * The host implements this interface and sets it with setListener. The per-row click listeners
     * receive the adapter and can reach it through getListener.
     */
    public interface ContestantListener {
        void onVoteChanged(boolean enabled, int totalVotes);

        void onContestantClick(VotingContestantBeanObject item);
    }
}
