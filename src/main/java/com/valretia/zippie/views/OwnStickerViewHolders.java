/*
 * Holds one cell of the own-sticker grid. The image is made square from the device width and
 * cleared. Taps and long presses each pass the position to the listener set through setListener.
 */
package com.valretia.zippie.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

public class OwnStickerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public PixelatedSimpleDraweeView igifIcon;
    public OwnStickerViewHoldersListener mListener;

    public OwnStickerViewHolders(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        igifIcon = (PixelatedSimpleDraweeView)itemView.findViewById(R.id.own_sticker_giv_id);

        // Same scaling as the delete grid: 450 px for a 1080 px screen, so a 1440 px device gives
        // 450 * 1440 / 1080 = 600.
        int with = 450 * SaveData.getInstance().getDeviceWidth()/1080;
        igifIcon.getLayoutParams().width = with;
        igifIcon.getLayoutParams().height = with;

        // Clearing the image leaves the cell empty until the adapter loads a sticker into it.
        igifIcon.setImageResource(0);
    }

    @Override
    public void onClick(View view) {
        if(mListener != null) {
            mListener.onItemClickHolder(getPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {

        // Even with no listener, the long press is still consumed below.
        if(mListener != null) {
            mListener.onItemLongClickHolder(getAdapterPosition());
        }
        // Returning true consumes the long press, so releasing the touch does not also deliver
        // onClick.
        return true;
    }

    public void setListener(OwnStickerViewHoldersListener listener) {
        mListener = listener;
    }

    public interface OwnStickerViewHoldersListener {
        public void onItemClickHolder(int position);
        public void onItemLongClickHolder(int position);
    }
}
