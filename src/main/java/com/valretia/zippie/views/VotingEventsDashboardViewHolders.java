/*
 * Looks up one voting event row's views, sizes them from the device width stored in SaveData, and
 * passes row taps to a listener as the row's position.
 */
package com.valretia.zippie.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.utils.SaveData;
import com.facebook.drawee.view.SimpleDraweeView;

import io.miltec.vodi.R;

public class VotingEventsDashboardViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public VodiTextView mVotingEventTitle;
    public VodiTextView mVotingEventDate;
    public SimpleDraweeView mVotingEventAvatar;
    public View mInfoLay;
    public VodiTextView mVotingPrivate;

    public VotingEventsDashboardHoldersListener mListener;

    /**
     * The avatar keeps a 450:1080 height-to-width ratio of the device width, e.g. 720 px wide
     * gives 300 px tall; title and date span the full device width.
     */
    public VotingEventsDashboardViewHolders(View itemView)
    {
        super(itemView);
        itemView.setOnClickListener(this);

        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        int avatarHeight = deviceWidth * 450 / 1080;

        mInfoLay = itemView.findViewById(R.id.voting_event_info_lay_id);

        mVotingEventTitle = (VodiTextView) itemView.findViewById(R.id.voting_event_title_tv);
        mVotingEventDate = (VodiTextView) itemView.findViewById(R.id.voting_event_date_tv);
        mVotingEventAvatar = (SimpleDraweeView)itemView.findViewById(R.id.voting_event_avatar_id);
        mVotingPrivate = (VodiTextView) itemView.findViewById(R.id.voting_event_private_id);

        mVotingEventAvatar.getLayoutParams().height = avatarHeight;
        mVotingEventAvatar.getLayoutParams().width = SaveData.getInstance().getDeviceWidth();

        mVotingEventTitle.getLayoutParams().width = SaveData.getInstance().getDeviceWidth();

        mVotingEventDate.getLayoutParams().width = SaveData.getInstance().getDeviceWidth();
    }

    /**
     * The whole row is the click target; taps before setListener is called are ignored.
     */
    @Override
    public void onClick(View view) {
        if (mListener != null) {
            mListener.onItemClickHolder(getPosition());
        }
    }

    public void setListener(VotingEventsDashboardHoldersListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the position from getPosition() each time a row is tapped.
     */
    public interface VotingEventsDashboardHoldersListener {
        public void onItemClickHolder(int position);
    }
}
