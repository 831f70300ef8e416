/*
 * RecyclerView row holder for a star entry. It looks up the avatar, name, country, follow-count
 * and charity views once and sizes the avatar. Taps and long presses on the row are forwarded to
 * an optional listener with the adapter position.
 */
package com.valretia.zippie.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class MissUniverseVotesStarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
    /**
     * This is null until setListener runs, and the handlers skip the call while it is null.
     */
    public MissUniverseStarViewListener mListener;

    public PixelatedSimpleDraweeView mStarAvatar;
    public VodiTextView mStartDisplayName;
    public VodiTextView mStartCountryCode;
    public VodiTextView mStartNumberOfFollow;
    public VodiTextView mStartInCharity;

    public MissUniverseVotesStarViewHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        mStarAvatar = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.star_avatar_id);
        // The avatar is resized through Utils.setViewSizeScaled right after lookup, with equal
        // values for both arguments.
        Utils.setViewSizeScaled(mStarAvatar, 230, 230);

        mStartDisplayName = (VodiTextView) itemView.findViewById(R.id.star_display_name_id);
        mStartCountryCode = (VodiTextView) itemView.findViewById(R.id.star_country_name_id);
        mStartNumberOfFollow = (VodiTextView) itemView.findViewById(R.id.star_follow_id);
        mStartInCharity = (VodiTextView) itemView.findViewById(R.id.star_in_charity_id);
    }

    @Override
    public void onClick(View view) {
        // The position may be -1 (NO_POSITION) while the holder is unbound, and it is passed as
        // is.
        if(mListener != null) mListener.onItemClickHolder(getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View view) {
        if(mListener != null) mListener.onItemLongClickHolder(getAdapterPosition());
        // The false return does not consume the long press, so a following onClick can still fire.
        return false;
    }

    public void setListener(MissUniverseStarViewListener listener){
        mListener = listener;
    }

    public interface MissUniverseStarViewListener{
        void onItemClickHolder(int position);
        void onItemLongClickHolder(int position);
    }
}
