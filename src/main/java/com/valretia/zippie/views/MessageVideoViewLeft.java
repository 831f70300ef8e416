/*
 * Left-aligned chat row for a video message. It inflates the same left item layout as the location
 * row and sets the partner label, bubble padding and mode, status view type and image border the
 * same way. Unlike the location row, it sets no title bar or text colours before delegating to the
 * base class update.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.ViewType;

import io.miltec.vodi.R;

public class MessageVideoViewLeft extends BaseMessageVideoView {

    public MessageVideoViewLeft(final Context context) {
        super(context);
    }

    @Override
    public void onCreateMainLayout() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the frame_image and message_status_id children findable by
        // id during updates.
        inflater.inflate(R.layout.message_detail_screen_item_left_lay, this, true);
    }

    @Override
    public void updateMessageUI(MessageObject messageObject, boolean isGroupChat, boolean isSameSenderPrevious, boolean isStatusPreviousView, boolean isRead, boolean isSent, boolean isDataChanged) {
        // The name is shown only when sent and either read or changed; otherwise it is cleared to
        // null.
        if (isSent && (isRead || isDataChanged)) {
            ((LabelLayout) mLinearLayoutMessageDetailContent).setPartnerName(getPartnerName(messageObject));
        } else {
            ((LabelLayout) mLinearLayoutMessageDetailContent).setPartnerName(null);
        }

        ((BubbleLayout) findViewById(R.id.frame_image)).setPadding(BaseItemView.RADIUS_FACTOR, 0, BaseItemView.RADIUS_FACTOR, 0);
        // The result is 1 only for an unsent, read message and 0 in all three other combinations.
        int whichTriangle = 0;

        if (!isSent && isRead) {
            whichTriangle = 1;
        } else {
            whichTriangle = 0;
        }

        ((BubbleLayout) findViewById(R.id.frame_image)).setDrawBubbleMode(whichTriangle, Color.parseColor("#a6e0f4"));

        ((StatusTimeView) findViewById(R.id.message_status_id)).setViewType(ViewType.VTLEFT);
        mImageMessage.setBorderColor(R.color.message_border_color);
        // The base update runs after the left-specific bubble and status settings are in place.
        super.updateMessageUI(messageObject, isGroupChat, isSameSenderPrevious, isStatusPreviousView, isRead, isSent, isDataChanged);
    }

}
