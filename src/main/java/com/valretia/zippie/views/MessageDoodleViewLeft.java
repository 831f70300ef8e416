/*
 * Lays out a doodle message on the left side. It inflates the left item layout, then sets the
 * partner label, bubble padding and mode, status view type and image border before handing over to
 * the base updateMessageUI.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.ViewType;

import io.miltec.vodi.R;

public class MessageDoodleViewLeft extends BaseMessageDoodleView {

	public MessageDoodleViewLeft(Context context) {
		super(context);
	}
	
	@Override
	public void onCreateMainLayout() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater.inflate(R.layout.message_detail_screen_item_left_lay, this, true);
	}
	
	@Override
	public void updateMessageUI(
		MessageObject mMessageObj, 
		boolean showHeader,
		boolean showTitle, 
		boolean showTimeandStatus, 
		boolean showTitleInBubble, 
		boolean isChat, 
		boolean hasReactionEmoji) {

		// The partner name appears only in chat when the title goes in the bubble or a reaction
		// emoji exists; otherwise it is cleared. The bubble mode set below is 1 only outside chat
		// with showTitleInBubble, and 0 in every other case.
		if (isChat && (showTitleInBubble || hasReactionEmoji)) {
			((LabelLayout) mLinearLayoutMessageDetailContent).setPartnerName(getPartnerName(mMessageObj));
		} else {
			((LabelLayout) mLinearLayoutMessageDetailContent).setPartnerName(null);
		}
		
		((BubbleLayout) findViewById(R.id.frame_image)).setPadding(BaseItemView.RADIUS_FACTOR, 0, BaseItemView.RADIUS_FACTOR, 0);

		((BubbleLayout) findViewById(R.id.frame_image)).setDrawBubbleMode(
			!isChat && showTitleInBubble ? 1 : 0,
			Color.parseColor("#a6e0f4"));

			((StatusTimeView) findViewById(R.id.message_status_id)).setViewType(ViewType.VTLEFT);

		mImageMessage.setBorderColor(R.color.message_border_color);
		// The base update runs after these left-side settings have been applied.
		super.updateMessageUI(mMessageObj, showHeader, showTitle, showTimeandStatus, showTitleInBubble, isChat, hasReactionEmoji);
	}

}
