/*
 * An abstract base for a chat message row. The constructor runs initView, where the subclass
 * builds its layout and the shared avatar click handling is wired up. It then runs
 * inflaterChildLayout and finally initChildView, which looks up the timeline and status views.
 * This order matters because each lookup needs the views built by the step before it.
 * updateMessageUI rebinds a recycled row to a MessageObject and stores it in mMessageObject, which
 * the avatar click handler reads when a click happens. In debug mode, onDraw overlays guide lines
 * for layout alignment.
 */
package com.valretia.zippie.views;

import app.api.SdkRegistry;
import app.ui.ContactDetailFragment;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.MessageMenuListener;
import app.ui.dialog.ConfirmDialog;
import app.util.ContactHelper;
import app.util.DateUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

public abstract class CustomItemMessageView extends LinearLayout{
	/**
	 * The bubbles' corner radius, the same as the drawn item views'.
	 */
	public static final int RADIUS_FACTOR = BaseItemView.RADIUS_FACTOR;
	/**
	 * The avatar can be absent from a subclass layout. In that case initView logs the failure and
	 * this field may stay null.
	 */
	public PixelatedSimpleDraweeView mImageAvatar;
	public LinearLayout mLayoutTimeLine;
	/**
	 * The message currently bound to the row. The avatar click handler reads it at click time, so
	 * a click always acts on the message bound most recently.
	 */
	public MessageObject mMessageObject;
    /**
     * Receives onMessageEdited with the name of the screen to open. When it is null, avatar clicks
     * on incoming messages do nothing.
     */
    public MessageMenuListener mIMessageListener;
	public Context mContext;
	public VodiTextView mTextViewTimeLine;
	public StatusTimeView mLayoutMessageStatus;
	/**
	 * For incoming messages, updateMessageUI casts this container to LabelLayout to set the
	 * partner name.
	 */
	public LinearLayout mLinearLayoutMessageDetailContent;

	public CustomItemMessageView(Context context) {
		super(context);
		mContext = context;
		initView();
		inflaterChildLayout();
		initChildView();
	}

	public void initView() {
		// ViewGroups skip onDraw by default, so drawing is enabled only in debug mode to show the
		// guide lines.
		if (Configs.DEBUG_MODE) {
			setWillNotDraw(false);
		}
		onCreateMainLayout();
		// The subclass layout must contain R.id.parent. Its width is forced to the full screen
		// width.
		findViewById(R.id.parent).getLayoutParams().width = MetricUtils.getScreenWidth();

		// If the avatar lookup, cast or listener setup throws, the exception is logged and
		// construction continues without avatar clicks.
		try {
			mImageAvatar = (PixelatedSimpleDraweeView) findViewById(R.id.message_avatar_id);
			mImageAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(mImageAvatar != null && mImageAvatar.getVisibility() == View.VISIBLE) {
						if(mMessageObject != null) {
							// An own message (isReceiver 0) opens the settings activity, with
							// IsStartAccountProfile set so it shows the account profile.
							if(mMessageObject.getIsReceiver() == 0) {
								if (mContext != null && mContext instanceof Activity) {
									// Open the own account profile
									Activity activity = (Activity) mContext;
									Intent intent = new Intent(getContext(), TopMenuSlidingSettingsActivity.class);
									Bundle bundle = new Bundle();
									bundle.putBoolean("IsStartAccountProfile", true);
									intent.putExtras(bundle);
									activity.startActivity(intent);
								}
							}
							else {
								// An incoming message from a saved contact (id above 0) asks the
								// listener to open ContactDetailFragment. A sender with no saved
								// contact gets a confirmation dialog instead.
								if (mMessageObject.getContactObject() != null && mMessageObject.getContactObject().getId() > 0) {
									if (mContext != null && mContext instanceof FragmentActionListener) {
										if (mIMessageListener != null) {
											mIMessageListener.onMessageEdited(mMessageObject, ContactDetailFragment.class.getName());
										}
									}
								}
								else {
									if (mContext != null && mContext instanceof FragmentActionListener) {
										String yes = getResources().getString(
												R.string.custom_dialog_button_yes_str);
										String no = getResources().getString(R.string.custom_dialog_button_no_str);
										String title = getResources().getString(R.string.common_confirmation_str);
										String content = getResources().getString(R.string.calllog_content_dialog_add_contact_str);

										final ConfirmDialog iDialog = ConfirmDialog.newInstance(title, content,
												false, yes, no);

										if (mContext instanceof Activity) {
											iDialog.setListener(new ConfirmDialog.ConfirmListener() {
												@Override
												public void onClickConfirmDialogListener(boolean isClick) {
													// Only a yes answer asks the listener to open the
													// add-contact screen. The dialog is hidden after
													// either answer.
													if (isClick) {
														if (mIMessageListener != null) {
															mIMessageListener.onMessageEdited(mMessageObject, "CONTACT_ADD_FRAGMENT");
														}
													}
													iDialog.hideFromActivity((BaseActivityWithApplication) mContext);
												}
											});
											iDialog.showFromActivity((BaseActivityWithApplication) mContext);
										}
									}
								}
							}
						}
					}
				}
			});
		} catch(Exception e) {
			ZippiLog.e("Can not find avatar (Maybe it's is group message) due to ::" + e.toString());
		}

		mLinearLayoutMessageDetailContent = (LinearLayout) findViewById(R.id.message_detail_content);
	}

	/**
	 * Must build the row layout, including the ids parent and message_detail_content, and
	 * optionally message_avatar_id.
	 */
	public abstract void onCreateMainLayout();

	/**
	 * Runs after initView and before initChildView, so child views it inflates can be found by id
	 * there.
	 */
	public abstract void inflaterChildLayout();

	/**
	 * Update error status message.
	 */
	public abstract void onUpdateErrorLayout(final MessageObject msg);

	/**
	 * These lookups come last because the layout_time_line, message_alert_item_tine_line_id and
	 * message_status_id views exist only once both layout steps have run.
	 */
	public void initChildView() {
		mLayoutTimeLine = (LinearLayout) findViewById(R.id.layout_time_line);
		mTextViewTimeLine = (VodiTextView) findViewById(R.id.message_alert_item_tine_line_id);
		mLayoutMessageStatus = (StatusTimeView) findViewById(R.id.message_status_id);
	}

	public void invalidateView() {
		this.invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draws two horizontal lines inset by the divider padding from the top and bottom. It also
		// draws two vertical lines on each side that bound the avatar column, plus a blue line
		// where the bubble edge starts. For example, with PADDING_COMMON 10 and PHOTO_WIDTH 40,
		// the left lines fall at x=10 and x=60, and the blue one at 50 plus RADIUS_FACTOR.
		if (Configs.DEBUG_MODE) {
			final int parentWidth = getWidth();
			int parentHeight = getHeight();

			int dividerLineMargin = (int) getResources().getDimension(R.dimen.message_item_divider_padding);
			// Draw horizontal line
			DrawUtil.drawHorizoltalLine(canvas, dividerLineMargin, parentWidth);
			DrawUtil.drawHorizoltalLine(canvas, parentHeight - dividerLineMargin, parentWidth);

			// Draw position of avatar
			int startLeftPosition = BaseItemView.PADDING_COMMON;
			DrawUtil.drawVerticalLine(canvas, startLeftPosition, parentHeight);
			startLeftPosition += BaseItemView.PADDING_COMMON + BaseItemView.PHOTO_WIDTH;
			DrawUtil.drawVerticalLine(canvas, startLeftPosition, parentHeight);

			DrawUtil.drawVerticalLine(canvas, Color.BLUE, startLeftPosition
					+ (BaseItemView.RADIUS_FACTOR - BaseItemView.PADDING_COMMON), parentHeight);

			int startRightPosition = parentWidth - BaseItemView.PADDING_COMMON;
			DrawUtil.drawVerticalLine(canvas, startRightPosition, parentHeight);
			startRightPosition -= BaseItemView.PADDING_COMMON + BaseItemView.PHOTO_WIDTH;
			DrawUtil.drawVerticalLine(canvas, startRightPosition, parentHeight);
			DrawUtil.drawVerticalLine(canvas, Color.BLUE, startRightPosition
					- (BaseItemView.RADIUS_FACTOR - BaseItemView.PADDING_COMMON), parentHeight);
		}
	}

	/**
	 * This method should be call to refresh view.
	 */
	public void updateMessageUI(final MessageObject msg, boolean showTimeline, boolean showDeliveryStatus,
								boolean showDeliveryTime, boolean showAvatar, boolean isFirstItem, boolean hasPreviousItem) {
		// Stored first so the click handler and getPartnerName work on the new message.
		mMessageObject = msg;

		// Rows are reused, so the status text, time, visibility and opacity left by the previous
		// message are cleared before binding.
		onResetDefaultView();
		if (showTimeline) {
			mLayoutTimeLine.setVisibility(View.VISIBLE);
		} else {
			mLayoutTimeLine.setVisibility(View.GONE);
		}

		bindingTimeline(msg);

		if (showDeliveryStatus && msg.getIsReceiver() == 0) { // OUTGOING
			int status = msg.getMessageContentBodyObject().getStatus();
			bindingDeliveryStatus(msg, status);
			// Sending and error both show the sending text.
			if (status == OutgoingMessageStatusType.SENDING.getTypeCode()
					|| status == OutgoingMessageStatusType.ERROR.getTypeCode()) {
				mLayoutMessageStatus.setDeliveryStatus(getResources().getString(R.string.message_status_sending));
			}
		}

		// Show delivery time
		if (showDeliveryTime
				|| (showDeliveryStatus && msg.getMessageContentBodyObject().getStatus() != OutgoingMessageStatusType.SENDING.getTypeCode())) {

			// Time is bound when asked for, or when status is shown and the message is not still
			// sending. For example, with showDeliveryTime false and a SENT status, this is called
			// with false: no time is set, but the layout stays visible with the sent text.
			// Otherwise the whole status layout is hidden, status text included.
			bindingDeliveryTime(msg, showDeliveryTime);
		} else {
			mLayoutMessageStatus.setVisibility(View.GONE);
		}

        bindingAvatarView(msg, showAvatar);

        // The partner name applies only to incoming messages (isReceiver 1). It is cleared
        // whenever the first-item condition fails, so a reused row never keeps a stale name.
        if (msg != null
                && msg.getIsReceiver() != 0
                && msg.getIsReceiver() == 1) {
            if (isFirstItem && (showAvatar || hasPreviousItem)) {
                ((LabelLayout) mLinearLayoutMessageDetailContent).setPartnerName(getPartnerName(mMessageObject));
            } else {
                ((LabelLayout) mLinearLayoutMessageDetailContent).setPartnerName(null);
            }
        }
	}

	/**
	 * Restores the visible status layout with no time or status text, and full opacity.
	 */
	public void onResetDefaultView() {
		mLayoutMessageStatus.setVisibility(View.VISIBLE);
		mLayoutMessageStatus.setMessageTime(null);
		mLayoutMessageStatus.setDeliveryStatus(null);
		setAlpha(1.0f);
	}
	
	public MessageObject getMessageObject() {
		return mMessageObject;
	}

	/**
	 * Set action listener
	 * 
	 * @param listener
	 *            listening event when touch on this view.
	 */
	public void setIMessageListener(final MessageMenuListener listener) {
		mIMessageListener = listener;
	}

	/**
	 * Screen width minus the padding, photo and corner radius on both sides. For example, 1080 − 2
	 * × (10 + 40 + 20) = 940.
	 */
	public int getContentWidth() {
		return MetricUtils.getScreenWidth() - 2 * (BaseItemView.PADDING_COMMON + BaseItemView.PHOTO_WIDTH + BaseItemView.RADIUS_FACTOR);
	}

	public void setMessageObject(MessageObject messageObject) {
		this.mMessageObject = messageObject;
	}

	public MessageMenuListener getIMessageListener() {
		return mIMessageListener;
	}

	public void bindingAvatarView(final MessageObject msg, boolean showAvatar) {
		// Group event messages (invite, temporary join, link join, leave, new leave, title change)
		// leave the avatar untouched.
		if (msg.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP
				.getTypeCode()
				|| msg.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_JOIN_TEMP
						.getTypeCode()
				|| msg.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_JOIN_LINK
						.getTypeCode()
				|| msg.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_LEAVE_GROUP
						.getTypeCode()
				|| msg.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_LEAVE_GROUP_NEW
						.getTypeCode()
				|| msg.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP
						.getTypeCode()) {
		} else if (msg.getIsReceiver() == 0) { // OUTGOING
			// INVISIBLE, not GONE, keeps the avatar column's space, so bubbles stay aligned
			// whether or not the avatar shows.
			if (showAvatar == false) {
				mImageAvatar.setVisibility(View.INVISIBLE);
			} else {
				mImageAvatar.setVisibility(View.VISIBLE);
				// Outgoing rows show the user's own avatar, while incoming rows load the sender
				// contact's avatar.
				Utils.setAvatarImage(mImageAvatar);
			}
		} else { // INCOMING
			if (showAvatar == false) {
				mImageAvatar.setVisibility(View.INVISIBLE);
			} else {
				mImageAvatar.setVisibility(View.VISIBLE);
				ContactObject contactObject = msg.getContactObject();
				ContactHelper.loadAvatar(mContext, mImageAvatar, contactObject);
			}
		}
	}

	public void hideDeliveryTimeAndStatusMessage() {
		if (mLayoutMessageStatus != null) {
			mLayoutMessageStatus.setVisibility(View.GONE);
		}
	}

	private void bindingDeliveryTime(final MessageObject message, boolean showDeliveryTime) {
		// When showDeliveryTime is false, this does nothing and the time text stays cleared. A
		// delivery date of 0 or less falls back to the current time.
		if (showDeliveryTime) {
			String dateFormat = DateUtils.getDatePattern(false, true);
			if(message.getDeliveryDate() > 0) {
				mLayoutMessageStatus.setMessageTime(DateUtils.formatDate(message.getDeliveryDate(), dateFormat));
			}
			else {
				long currentTime = DateUtils.now();
				mLayoutMessageStatus.setMessageTime(DateUtils.formatDate(currentTime, dateFormat));
			}
		}
	}

	public void bindingTimeline(final MessageObject message) {
		// Only receive type 0 gets a timeline label, and only when it has a positive delivery
		// date; otherwise the label keeps its earlier text. Other receive types hide the status
		// layout instead.
		if(message.getMessageReceiveType() == 0) {
			if(message.getDeliveryDate() > 0) {
				Long tmp = message.getDeliveryDate();
				int position = (int) TimeUtil.diff(tmp);
				String defaultDateTimeFormat = DateUtils.getDatePattern(true, false);
				String timePrint;
				if (tmp > 0) {
					// A diff of 0 shows the today text and -1 shows the yesterday text. Any other
					// value shows the delivery date in the default pattern.
					if (position != -1) {
						if (position == 0) {
							timePrint = mContext.getString(R.string.common_to_day_str);
						}
						else if (position == 1) {
							timePrint = DateUtils.formatDate(message.getDeliveryDate(), defaultDateTimeFormat);
						}
						else {
							timePrint = DateUtils.formatDate(message.getDeliveryDate(), defaultDateTimeFormat);
						}
					}
					else {
						timePrint = mContext.getString(R.string.common_yesterday_str);
					}
					mTextViewTimeLine.setText(timePrint);
				}
			}
		}
		else {
			hideDeliveryTimeAndStatusMessage();
		}
	}

	public void bindingDeliveryStatus(final MessageObject message, int status) {
		// Maps each known status code to its label, with ERROR also shown as sending. An unknown
		// code leaves the status text as reset, which is null.
		if(status == OutgoingMessageStatusType.SENT.getTypeCode()){
			mLayoutMessageStatus.setDeliveryStatus(getResources().getString(R.string.common_sent_str));
		}
		else if(status == OutgoingMessageStatusType.DELIVERED.getTypeCode()){
			mLayoutMessageStatus.setDeliveryStatus(getResources().getString(R.string.message_status_delivered));
		}
		else if(status == OutgoingMessageStatusType.SEEN.getTypeCode()){
			mLayoutMessageStatus.setDeliveryStatus(getResources().getString(R.string.message_status_seen));
		}
		else if(status == OutgoingMessageStatusType.SENDING.getTypeCode()){
			mLayoutMessageStatus.setDeliveryStatus(getResources().getString(R.string.message_status_sending));
		}
		else if(status == OutgoingMessageStatusType.ERROR.getTypeCode()){
			mLayoutMessageStatus.setDeliveryStatus(getResources().getString(R.string.message_status_sending));
		}
	}

    public String getPartnerName(MessageObject messageObject){
        // Reduces the sender's user id to its local part and looks that contact up in the SDK
        // settings. The result is the contact's display name.
        return ContactHelper.getDisplayName(SdkRegistry.getInstance().
                getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(messageObject.getUserId())));
    }
}
