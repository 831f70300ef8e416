/*
 * Binds a photo message into a chat row. It inflates the image layout into the content area, sizes
 * the thumbnail from getContentWidth(), shortens the caption, and shows either send progress or
 * download progress. initChildView must run before updateMessageUI, because it looks up the views
 * and captures mPhotolayoutParams, which every bind sets back on the image. Each updateMessageUI
 * registers the row with NotificationCenter3 for NOTIFY_MEDIA_UPDATED. didReceivedNotification
 * then hides the receiver's progress view and marks the bound message as downloaded, and the
 * observer is removed on detach.
 */
package com.valretia.zippie.views;

import app.notify.NotificationCenter3;
import app.util.AnimationHelper;
import app.image.cache.ImageFetcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaStatusType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public abstract class BaseMessageItemPhotoView extends CustomItemMessageView implements NotificationCenter3.NotificationObserver {
	public RelativeLayout mImageShowLay;
	public DoodleRoundedImageView mImageMessage;
	public ImageViewRecyclable mImageLoading;
	public VodiTextView mImageCaptionTv;
	/**
	 * Layout params of mImageMessage, captured once in initChildView and set back on the image at
	 * the end of every updateMessageUI.
	 */
	public ViewGroup.LayoutParams mPhotolayoutParams;


	public BaseMessageItemPhotoView(Context context) {
		super(context);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the addObserver call in updateMessageUI, so media updates stop reaching this
		// row once it leaves the window.
		NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.NOTIFY_MEDIA_UPDATED);
	}



	@Override
	@SuppressLint("InflateParams")
	public void inflaterChildLayout() {
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the inflated view gets no layout params from its XML root, and addView
		// gives it the content layout's defaults.
		final View view = li.inflate(R.layout.message_detail_screen_item_image_lay, null);
		mLinearLayoutMessageDetailContent.addView(view);
	}

	@Override
	public void initChildView() {
		super.initChildView();
		mImageShowLay = (RelativeLayout) this.findViewById(R.id.message_image_thumnail_lay_id);
		mImageLoading = (ImageViewRecyclable) this.findViewById(R.id.message_loading_image_id);
		mImageMessage = (DoodleRoundedImageView) this.findViewById(R.id.message_image_show_id);
		mImageCaptionTv = (VodiTextView) this.findViewById(R.id.message_image_caption_id);
		mImageShowLay.setVisibility(View.VISIBLE);
		// Starting state for the overlay is no background and full opacity; updateMessageUI later
		// dims it to 0.7 while a sent photo is SENDING or in ERROR.
		mImageShowLay.setBackgroundResource(0);
		mImageShowLay.setAlpha(1);

		mPhotolayoutParams = mImageMessage.getLayoutParams();
		mPhotolayoutParams.width = this.getContentWidth();
		// For a content width of 360 px this gives a 360 × 200 image.
		mPhotolayoutParams.height = (int) (getContentWidth() / 1.8f); //set for image default have ratio ( width/height) = 1.8

		// Initial container height matches the image; updateMessageUI replaces it on each bind
		// depending on whether a caption exists.
		mImageShowLay.getLayoutParams().height = (int) (getContentWidth() / 1.8f);


		mImageMessage.setCornerRadius(RADIUS_FACTOR, RADIUS_FACTOR, RADIUS_FACTOR, RADIUS_FACTOR);
		mImageMessage.setBorderColor(ColorStateList.valueOf(Color.parseColor("#00000000")));
		mImageMessage.setBorderWidth(Constants.PADDING_BACKGROUND_VS_PICTURE);

		mImageCaptionTv.setTextColor(Color.parseColor("#161616"));
	}

	@Override
	public void onUpdateErrorLayout(MessageObject message) {
	}

	@Override
	public void updateMessageUI(MessageObject message, boolean isSender, boolean isFailed, boolean isRead, boolean isKeepIncomming, boolean isProcessingResend,
			boolean isCheckable) {
		super.updateMessageUI(message, isSender, isFailed, isRead, isKeepIncomming, isProcessingResend, isCheckable);
		// Registered on every bind and removed only in onDetachedFromWindow, so the row hears
		// media updates while it is attached and bound.
		NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.NOTIFY_MEDIA_UPDATED);
		//Set text caption:
		String captionStr = message.getMessageContentBodyObject().getCaption();
		// Caption shortening has three cases: longer than 20 characters and multiline keeps the
		// first line, longer and single-line keeps a prefix, and 20 or fewer characters is cut
		// only when multiline; each cut appends the common_three_point_str string.
		if (!TextUtils.isEmpty(captionStr)) {
			if (captionStr.length() > 20) {
				if (Utils.isMultiLine(captionStr)) {
					captionStr = Utils.getFirstLine(captionStr) + this.getResources().getString(R.string.common_three_point_str);
				} else {
					// substring(0, 19) keeps 19 characters, so a 25-character single-line caption
					// becomes its first 19 characters plus the ellipsis string.
					captionStr = captionStr.substring(0, 19) + this.getResources().getString(R.string.common_three_point_str);
				}
			} else {
				if (Utils.isMultiLine(captionStr)) { // user input text have new line
					captionStr = Utils.getFirstLine(captionStr) + this.getResources().getString(R.string.common_three_point_str);
				}
			}

			mImageCaptionTv.setText(captionStr);
			this.findViewById(R.id.message_title_desc_id).setVisibility(VISIBLE);
			// Measured after setText and after being made visible, so the measured height reflects
			// this bind's caption rather than the previous one.
			this.findViewById(R.id.message_title_desc_id).measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			int heightOfCaption = this.findViewById(R.id.message_title_desc_id).getMeasuredHeight();
			// Example: with width 360 and a 40 px caption bar, the height is 40 + (int)156.5 =
			// 196.
			mImageShowLay.getLayoutParams().height = heightOfCaption + (int) (getContentWidth() / 2.3f); //2.3 default height

			//Draw image:
			mImageMessage.setCornerRadius(RADIUS_FACTOR, RADIUS_FACTOR, 0, 0);
			// With a caption the loading icon shrinks to width/3 (120 for 360); without one it
			// takes width/1.8.
			mImageLoading.getLayoutParams().height = (int) (getContentWidth() / 3.0f);
		} else {
			// Layout params persist across binds, so without a caption the container must be set
			// back to the image's own height, or a recycled row would keep the taller captioned
			// size.
			this.findViewById(R.id.message_title_desc_id).setVisibility(GONE);
			mImageShowLay.getLayoutParams().height = (int) (getContentWidth() / 1.8f); //1.8 default height
			mImageMessage.setCornerRadius(RADIUS_FACTOR, RADIUS_FACTOR, RADIUS_FACTOR, RADIUS_FACTOR);
			mImageLoading.getLayoutParams().height = (int) (getContentWidth() / 1.8f);
		}

		//set border layout:
		if (message.getIsReceiver() == 0) { // Sender
			// Outgoing photos never show progress_view; their progress is the animated
			// mImageLoading instead.
			this.findViewById(R.id.progress_view).setVisibility(View.GONE);
			int status = message.getMessageContentBodyObject().getStatus();
			// SENDING and ERROR share the dimmed, animated look. Any status outside these five
			// leaves the overlay and loading icon as the last bind set them.
			if (status == OutgoingMessageStatusType.SENDING.getTypeCode()
					|| status == OutgoingMessageStatusType.ERROR.getTypeCode()) {
				mImageLoading.setVisibility(View.VISIBLE);
				mImageLoading.setImageResource(R.drawable.doodle_progress);
				mImageShowLay.setBackgroundResource(android.R.color.transparent);
				mImageShowLay.setAlpha(0.7f);
				AnimationHelper.startAnimation(mImageLoading, 1000);
			} else if (status == OutgoingMessageStatusType.DELIVERED.getTypeCode()
					|| status == OutgoingMessageStatusType.SEEN.getTypeCode()
					|| status == OutgoingMessageStatusType.SENT.getTypeCode()) {
				mImageShowLay.setBackgroundResource(0);
				mImageShowLay.setAlpha(1);
				mImageLoading.setVisibility(View.GONE);
			}
		} else { // Receiver
			// Any isReceiver value other than 0 lands here. progress_view stays visible until the
			// message's media status maps to DOWNLOAD_SUCCESS, which didReceivedNotification
			// records.
			this.findViewById(R.id.progress_view).setVisibility(MessageMediaStatusType.fromTypeCode(message.getMessageMediaStatus())
					== MessageMediaStatusType.DOWNLOAD_SUCCESS ? View.GONE : View.VISIBLE);
		}
		// Sets the captured params back on the image so a width change made in initChildView takes
		// effect and triggers a new layout.
		mImageMessage.setLayoutParams(mPhotolayoutParams);

		//seqSend used as key of cache
		ImageFetcher.getInstance().displayWithPlaceholder(ImageFetcher.buildMessageSeqKey(message.getMessageContentBodyObject().getSeqSend(), true), mImageMessage, null);
	}

	@Override
	public void bindingAvatarView(MessageObject mes, boolean isSender) {
		super.bindingAvatarView(mes, isSender);
	}

	@Override
	public void didReceivedNotification(int id, Object... args) {
		if (id == NotificationCenter3.NOTIFY_MEDIA_UPDATED) {
			// Only rows bound to an incoming message (isReceiver == 1) react; outgoing rows keep
			// the progress handling from updateMessageUI.
			if (mMessageObject.getIsReceiver() != 1) {
				return;
			}
			// args[0] may carry either the raw seqSend or the cache key that
			// ImageFetcher.buildMessageSeqKey builds from it, so both are compared; this event
			// must arrive with at least one argument.
			if (mMessageObject.getMessageContentBodyObject().getSeqSend().equals(args[0]) || ImageFetcher.buildMessageSeqKey(mMessageObject.getMessageContentBodyObject().getSeqSend(), true).equals(args[0])) {
				this.findViewById(R.id.progress_view).setVisibility(View.GONE);
				// Storing DOWNLOAD_SUCCESS on the message keeps progress_view hidden when
				// updateMessageUI rebinds the same message.
				mMessageObject.setMessageMediaStatus(MessageMediaStatusType.DOWNLOAD_SUCCESS.getTypeCode());
			}
		}
	}

	@Override
	public void didReceivedNotificationAPI(int id, Bundle data, int api) {
	}

	@Override
	public Handler getUIHandlerNotificationCenter() {
		return null;
	}
}
