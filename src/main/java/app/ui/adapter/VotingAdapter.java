/*
 * Lists voting contestants with name, optional avatar and a check or radio mark, and keeps a
 * running vote total as the user taps rows. Row state is held in two places kept in step: each
 * contestant's vote count, which binding reads to draw the mark, and a 0/1 tag on the mark view,
 * which toggleVote reads to decide whether a tap adds or removes votes. Icon and select type are
 * read when holders are created, so holders built earlier keep their old avatar layout. Every tap
 * is reported to VoteChangeListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.entities.VotingContestantBeanObject;
import com.valretia.zippie.enums.VotingIconType;
import com.valretia.zippie.enums.VotingSelectType;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ThreadUtil;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

public class VotingAdapter extends RecyclerView.Adapter<VotingAdapter.VotingViewHolder> {
    private List<VotingContestantBeanObject> items;
    /**
     * When false, marks are hidden and rows ignore taps; see updateSelection.
     */
    private boolean checkBoxVisible;
    private boolean showPicker;
    private Context context;
    private VoteChangeListener changeListener;
    /**
     * Votes added or removed per tap; the reported count is totalVotes / voteStep, so a zero step
     * makes toggleVote throw ArithmeticException.
     */
    private int voteStep = 1;
    /**
     * Compared with VotingSelectType values: CHECKBOX lets any number of rows be picked, RADIO at
     * most one.
     */
    private int selectType = 1;
    private int iconType = 1;
    /**
     * Sum of all contestants' vote counts, recomputed by setItems and adjusted by toggleVote.
     */
    private int totalVotes = 0;
    /**
     * In RADIO mode, the holder whose mark is drawn selected, so a pick on another row can clear
     * its icon without a full rebind.
     */
    private VotingViewHolder selectedHolder = null;

    public interface VoteChangeListener {

        /**
         * hasVote is totalVotes > 0; totalVotes here is the raw sum divided by the vote step, so
         * step 5 with two picks reports 2.
         */
        void onVoteChanged(boolean hasVote, int totalVotes);
    }

    public class VotingViewHolder extends RecyclerView.ViewHolder {

        PixelatedSimpleDraweeView avatar;
        TextView nameView;
        RelativeLayout container;
        ImageViewRecyclable checkView;
        View divider;

        VotingViewHolder(View view) {
            super(view);
            avatar = (PixelatedSimpleDraweeView) view.findViewById(R.id.voting_miss_avatar_iv_id);
            nameView = (TextView) view.findViewById(R.id.voting_miss_name_tv_id);
            container = (RelativeLayout) view.findViewById(R.id.voting_container_lay_id);
            checkView = (ImageViewRecyclable) view.findViewById(R.id.voting_chb_id);
            divider = view.findViewById(R.id.voting_miss_line_v_id);

            Utils.setViewHeightScaled(container, 300);
            Utils.setViewSizeScaled(checkView, 135, 135);

            // CIRCLE sizes the avatar 180 by 180 and RECTANGLE 180 by 105 through the scaled
            // setter; any other icon type hides the avatar and gives the info block a 20 dp left
            // margin instead.
            if((getIconType() == VotingIconType.CIRCLE.getIconType())
                    || (getIconType() == VotingIconType.RECTANGLE.getIconType())) {
                avatar.setVisibility(View.VISIBLE);
                if(getIconType() == VotingIconType.CIRCLE.getIconType()) {
                    Utils.setViewSizeScaled(avatar, 180, 180);
                } else {
                    Utils.setViewSizeScaled(avatar, 180, 105);
                }
            } else {
                avatar.setVisibility(View.GONE);
                View infoView = view.findViewById(R.id.voting_miss_info_rl_id);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoView.getLayoutParams();
                // Falls back to match-parent params if the inflated info view has none.
                if(params == null) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                }
                params.setMargins(MetricUtils.dpToPx(20), 0, 0, 0);
                infoView.setLayoutParams(params);
            }

            //check icon
            if(getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                checkView.setImageResource(R.drawable.voting_check_vector);
            } else if(getSelectType() == VotingSelectType.RADIO.getSelectType()) {
                checkView.setImageResource(R.drawable.voting_radio_vector);
            }

            // Tag 0 means unselected; onBindViewHolder and toggleVote keep the tag at 0 or 1.
            checkView.setTag(0);
        }
    }

    public VotingAdapter(Context context) {
        this.context = context;
    }

    public List<VotingContestantBeanObject> getItems() {
        return items;
    }

    public VoteChangeListener getChangeListener() {
        return changeListener;
    }


    public int getSelectType() {
        return selectType;
    }

    public int getVoteStep() {
        return voteStep;
    }

    public boolean isCheckBoxVisible() {
        return checkBoxVisible;
    }

    public boolean isShowPicker() {
        return showPicker;
    }

    private boolean hasVotes() {
        return totalVotes > 0;
    }

    @Override
    public int getItemCount() {
        if (this.items != null && this.items.size() > 0) {
            return this.items.size();
        }

        return 0;
    }

    public void setCheckBoxVisible(boolean checkBoxVisible) {
        this.checkBoxVisible = checkBoxVisible;
        ThreadUtil.throwIfNotCalledOnMainThread(VotingAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    public void setShowPicker(boolean showPicker) {
        this.showPicker = showPicker;
        ThreadUtil.throwIfNotCalledOnMainThread(VotingAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    public void setVoteStep(int voteStep) {
        this.voteStep = voteStep;
    }

    @Override
    public VotingViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voting_miss_recycler_adapter_v2_lay, parent, false);
        return new VotingViewHolder(view);
    }

    public void setChangeListener(VoteChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setItems(List<VotingContestantBeanObject> items) {
        this.items = items;
        // A new list restarts the running total from the vote counts its items carry.
        this.totalVotes = sumVoteCounts();
        ThreadUtil.throwIfNotCalledOnMainThread(VotingAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VotingViewHolder holder, int position) {
        VotingContestantBeanObject item = this.items.get(holder.getAdapterPosition());
        // A null contestant returns early, leaving the recycled row's old content in place.
        if(item == null) {
            return;
        }
        holder.divider.setVisibility(View.VISIBLE);
        // The divider is hidden only under the last row; it is set visible first because this
        // holder may have been the last row before.
        if(holder.getAdapterPosition() == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        }
        holder.nameView.setText(item.getName());
        if((getIconType() == VotingIconType.CIRCLE.getIconType())
                || (getIconType() == VotingIconType.RECTANGLE.getIconType())) {
            if(getIconType() == VotingIconType.CIRCLE.getIconType()) {
                Utils.loadSimpleImage(holder.avatar, item.getAvatarUrl());
            } else  {
                // RECTANGLE avatars load at the view's current width and height, which are 0 if it
                // has not been laid out yet.
                Utils.loadImageWithCornerRadiusAndCallback(this.context, true, 0, false, 0, 0, item.getAvatarUrl(), holder.avatar.getWidth(), holder.avatar.getHeight(), holder.avatar, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_CROP, 0);
            }
        }

        // Mark visibility and row tap handling follow checkBoxVisible on every bind.
        updateSelection(holder, this.checkBoxVisible);

        // Any positive vote count draws the mark selected and sets tag 1, so the tag matches the
        // data after recycling; in RADIO mode this holder also becomes selectedHolder.
        if (item.getVoteCount() > 0) {
            // Check is selected
            holder.checkView.setTag(1);
            if (getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                holder.checkView.setImageResource(R.drawable.voting_check_selected_vector);
            } else if (getSelectType() == VotingSelectType.RADIO.getSelectType()) {
                holder.checkView.setImageResource(R.drawable.voting_radio_selected_vector);
                this.selectedHolder = holder;
            }
        } else {
            holder.checkView.setTag(0);
            if (getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
                holder.checkView.setImageResource(R.drawable.voting_check_vector);
            } else if (getSelectType() == VotingSelectType.RADIO.getSelectType()) {
                holder.checkView.setImageResource(R.drawable.voting_radio_vector);
            }
        }
    }

    /**
     * Null entries count as zero and a null list gives 0.
     */
    private int sumVoteCounts() {
        int sum = 0;
        if (this.items != null) {
            for (VotingContestantBeanObject each : this.items) {
                if (each != null) {
                    sum += each.getVoteCount();
                }
            }
        }
        return sum;
    }

    private void updateSelection(VotingViewHolder holder, boolean visible) {
        if(visible) {
            holder.checkView.setVisibility(View.VISIBLE);
            // A new VoteToggleClickListener built from this adapter and holder is attached on each
            // bind.
            holder.container.setOnClickListener(new VoteToggleClickListener(this, holder));
        } else {
            holder.checkView.setVisibility(View.INVISIBLE);
            // Clearing the listener makes rows with hidden marks ignore taps.
            holder.container.setOnClickListener(null);
        }
    }

    void toggleVote(VotingViewHolder holder) {
        // Returns with nothing changed if the list is null or empty or the holder's position is
        // outside it, for example -1 for a row no longer bound.
        if ((this.items == null)
                || (this.items.size() <= 0)
                || (this.items.size() <= holder.getAdapterPosition())
                || (holder.getAdapterPosition() < 0)) {
            return;
        }

        VotingContestantBeanObject contestant = this.items.get(holder.getAdapterPosition());

        // CHECKBOX flips only this row: tag 1 means already picked, so one step comes off both the
        // total and the contestant; otherwise one step is added. With step 2, picking A then B
        // gives total 4 and reports (true, 2); unpicking A then reports (true, 1).
        if (getSelectType() == VotingSelectType.CHECKBOX.getSelectType()) {
            if (holder.checkView.getTag() != null && (Integer)holder.checkView.getTag() == 1) {
                holder.checkView.setTag(0);
                this.totalVotes -= getVoteStep();
                contestant.setVoteCount(contestant.getVoteCount() - getVoteStep());
                holder.checkView.setImageResource(R.drawable.voting_check_vector);
            } else {
                holder.checkView.setTag(1);
                this.totalVotes += getVoteStep();
                contestant.setVoteCount(contestant.getVoteCount() + getVoteStep());
                holder.checkView.setImageResource(R.drawable.voting_check_selected_vector);
            }

            if(this.changeListener != null) {
                this.changeListener.onVoteChanged(hasVotes(), this.totalVotes / getVoteStep());
            }
        } else if (getSelectType() == VotingSelectType.RADIO.getSelectType()) {
            // RADIO starts from zero: every contestant's count and the total are cleared before
            // the tapped row is decided, so at most one contestant holds votes afterwards.
            for (int i = 0; i < this.items.size(); i++) {
                this.items.get(i).setVoteCount(0);
            }
            this.totalVotes = 0;
            // Clears the previous pick's icon and forgets it; the tapped row's tag is forced to 0
            // so the branch below selects it.
            if(this.selectedHolder != null && this.selectedHolder != holder) {
                holder.checkView.setTag(0);
                this.selectedHolder.checkView.setImageResource(R.drawable.voting_radio_vector);
                this.selectedHolder = null;
            }
            // Tapping the picked row again unselects it, leaving every count and the total at 0,
            // so the listener gets (false, 0).
            if (holder.checkView.getTag() != null && (Integer)holder.checkView.getTag() == 1) {
                holder.checkView.setTag(0);
                holder.checkView.setImageResource(R.drawable.voting_radio_vector);
            } else {
                // Selecting sets the total to one step and gives the contestant exactly one step,
                // since its count was just cleared.
                this.totalVotes += getVoteStep();
                holder.checkView.setTag(1);
                holder.checkView.setImageResource(R.drawable.voting_radio_selected_vector);
                this.selectedHolder = holder;
                contestant.setVoteCount(contestant.getVoteCount() + getVoteStep());
            }
            if(this.changeListener != null) {
                this.changeListener.onVoteChanged(hasVotes(), this.totalVotes / getVoteStep());
            }
        }
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }
}
