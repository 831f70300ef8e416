/*
 * Holds the views of one cell in the grid of own stickers shown for deletion. The constructor
 * finds the check icon and the sticker image, clears the check icon and makes the image square.
 * Taps pass the adapter position to the listener given through setListener; taps before a listener
 * is set are dropped.
 */
package com.valretia.zippie.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.utils.SaveData;
import com.facebook.drawee.view.SimpleDraweeView;

import io.miltec.vodi.R;

public class OwnStickerDeleteViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public SimpleDraweeView mOwnStickerGifIcon;
    public ImageViewRecyclable mOwnStickerCheck;
    public OwnStickerDeleteViewHoldersListener mListener;

    public OwnStickerDeleteViewHolders(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);

        mOwnStickerCheck = (ImageViewRecyclable)itemView.findViewById(R.id.check_icon_id);
        mOwnStickerGifIcon = (SimpleDraweeView)itemView.findViewById(R.id.own_sticker_delete_giv_id);
        mOwnStickerCheck.setImageResource(0);

        // Scales a 450 px size drawn for a 1080 px wide screen to the device width, multiplying
        // before dividing so integer precision is kept; a 720 px device gives 450 * 720 / 1080 =
        // 300.
        int with = 450 * SaveData.getInstance().getDeviceWidth()/1080;
        mOwnStickerGifIcon.getLayoutParams().width = with;
        mOwnStickerGifIcon.getLayoutParams().height = with;
    }

    @Override
    public void onClick(View view) {
        if(mListener != null) {
            // The position can be RecyclerView.NO_POSITION (-1) while the item is being removed or
            // the adapter is updating, so the listener must check it.
            mListener.onItemClickHolder(getAdapterPosition());
        }
    }

    public void setListener(OwnStickerDeleteViewHoldersListener listener) {
        mListener = listener;
    }

    public interface OwnStickerDeleteViewHoldersListener {
        public void onItemClickHolder(int position);

    }
}
