/*
 * Section header holder for a votes list. It pads and sets the font of the title, then picks the
 * title text and background from typeView.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class MissUniverseVotesHeaderViewHolder extends RecyclerView.ViewHolder {

    public MissUniverseVotesHeaderViewHolder(View itemView,int typeView,Context context) {
        super(itemView);
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        TextView titleTv = (TextView) itemView.findViewById(R.id.select_title_tv_id);
        // The top padding scales from 40px at a width of 1080. For example, a width of 720 gives
        // 40*720/1080 = 26, because integer division drops .67. Multiplying first keeps this
        // precision.
        titleTv.setPadding(0, 40 * deviceWidth / 1080, 0, 0);
        View titleLayout = itemView.findViewById(R.id.select_title_lay);
        Utils.applyRegularFont(context, titleTv);

        // A typeView of 0 selects the star title and background, and 1 selects charity. Any other
        // value leaves the text and background from the layout.
        switch (typeView) {
            case 0:
                titleTv.setText(context.getResources().getString(R.string.missuniverse_star_title_str));
                titleLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.miss_universal_background_star_dra));
                break;
            case 1:
                titleTv.setText(context.getResources().getString(R.string.missuniverse_charity_title_str));
                titleLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.miss_universal_background_charity_dra));
                break;
        }
    }
}
