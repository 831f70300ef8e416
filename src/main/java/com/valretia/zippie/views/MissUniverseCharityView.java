/*
 * RecyclerView row holder for a charity entry. It looks up the avatar, name and type views once,
 * in the constructor. It forwards taps and long presses on the whole row to a listener as the
 * adapter position.
 */
package com.valretia.zippie.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class MissUniverseCharityView extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
    /**
     * This stays null until setListener is called, and both click handlers check for null, so
     * touches before that do nothing.
     */
    public MissUniverseCharityViewHolderListener mListener;
    public PixelatedSimpleDraweeView mCharityAvatar;
    public VodiTextView mCharityName;
    public VodiTextView mCharityType;

    public MissUniverseCharityView(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        // The listeners are registered on the whole row, not on individual child views.
        itemView.setOnLongClickListener(this);

        mCharityAvatar = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.missuniverse_product_avatar_id);
        Utils.setViewSizeScaled(mCharityAvatar, 210, 135);

        mCharityName = (VodiTextView) itemView.findViewById(R.id.missuniverse_product_name_id);
        mCharityType = (VodiTextView) itemView.findViewById(R.id.missuniverse_product_link_id);
    }

    @Override
    public void onClick(View view) {
        if(mListener != null){
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the holder is not bound,
            // and that value is passed on unchanged.
            mListener.onItemClickHolder(getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if(mListener != null){
            mListener.onItemLongClickHolder(getAdapterPosition());
        }
        // Returning false leaves the long press unconsumed, so lifting the finger can also fire
        // onClick after onItemLongClickHolder.
        return false;
    }

    public void setListener(MissUniverseCharityViewHolderListener listener){
        mListener = listener;
    }

    public interface MissUniverseCharityViewHolderListener{
        void onItemClickHolder(int position);
        void onItemLongClickHolder(int position);
    }
}
