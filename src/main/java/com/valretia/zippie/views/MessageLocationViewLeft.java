/*
 * Left-aligned chat row for a location message. It inflates the shared left item layout into
 * itself. Each update sets the partner label, bubble padding and drawing mode, title bar colour,
 * status view type and text colours, then hands off to the base class update. The update casts
 * views found by id to BubbleLayout, TitleDescriptionBar and StatusTimeView, so the inflated
 * layout must hold those types under those ids or the casts fail.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.ViewType;

import io.miltec.vodi.R;

public class MessageLocationViewLeft extends BaseMessageLocationView {

    public MessageLocationViewLeft(final Context context) {
        super(context);
    }

    @Override
    public void onCreateMainLayout() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated children directly under this view, so the later
        // findViewById calls on this view can reach them.
        inflater.inflate(R.layout.message_detail_screen_item_left_lay, this, true);
    }

    @Override
    public void updateMessageUI(MessageObject messageObject, boolean isGroupChat, boolean isSameSenderPrevious, boolean isStatusPreviousView, boolean isRead, boolean isSent, boolean isDataChanged) {

        // The partner name is shown only for a sent message that is read or whose data changed.
        // Every other case sets null, so a name set by an earlier update does not stay.
        if (isSent && (isRead || isDataChanged)) {
            ((LabelLayout) mLinearLayoutMessageDetailContent).setPartnerName(getPartnerName(messageObject));
        } else {
            ((LabelLayout) mLinearLayoutMessageDetailContent).setPartnerName(null);
        }

        ((BubbleLayout) findViewById(R.id.frame_image)).setPadding(BaseItemView.RADIUS_FACTOR, 0, BaseItemView.RADIUS_FACTOR, 0);

        // The initial 0 is always overwritten. For example, isSent false and isRead true gives 1,
        // while isSent true and isRead true gives 0.
        int whichTriangle = 0;

        if (!isSent && isRead) {
            whichTriangle = 1;
        } else {
            whichTriangle = 0;
        }

        ((BubbleLayout) findViewById(R.id.frame_image)).setDrawBubbleMode(whichTriangle, Color.parseColor("#a6e0f4"));
        ((TitleDescriptionBar) findViewById(R.id.message_title_desc_id)).setBackgroundColor(Color.parseColor("#a6e0f4"));
        ((StatusTimeView) findViewById(R.id.message_status_id)).setViewType(ViewType.VTLEFT);
        // This passes a colour resource id, not a resolved colour value.
        mImageMessage.setBorderColor(R.color.message_border_color);
        mImageNameLocationTv.setTextColor(Color.BLACK);
        mImageCaptionTv.setTextColor(Color.BLACK);

        // The left-side styling above is applied before the rest of the update is delegated to the
        // base class.
        super.updateMessageUI(messageObject, isGroupChat, isSameSenderPrevious, isStatusPreviousView, isRead, isSent, isDataChanged);
    }
}
