/*
 * Binds a video message into a chat row. It shows the thumbnail from ImageFetcher keyed by the
 * message's seqSend and uses mImageLoading as either an animated progress icon or a play icon. For
 * outgoing messages the send status picks the look, and while the message is SENDING or in ERROR
 * the whole content subtree is disabled through enableDisableView. Each bind registers the row for
 * NOTIFY_MEDIA_UPDATED, and the registration is removed on detach. For an incoming row, a matching
 * notification swaps in the play icon and hides progress_view.
 */
package com.valretia.zippie.views;

import app.notify.NotificationCenter3;
import app.util.AnimationHelper;
import app.image.cache.ImageFetcher;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.utils.Constants;

import io.miltec.vodi.R;

public abstract class BaseMessageVideoView extends CustomItemMessageView implements NotificationCenter3.NotificationObserver {
	public RelativeLayout mImageShowLay;
	public DoodleRoundedImageView mImageMessage;
	public ImageViewRecyclable mImageLoading;
	/**
	 * Captured once from mImageMessage in initChildView and set back on the image on every bind.
	 */
	public ViewGroup.LayoutParams mVideoLayoutParams;


	public BaseMessageVideoView(Context context) {
		super(context);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.NOTIFY_MEDIA_UPDATED);
	}

	@Override
	public void inflaterChildLayout() {
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing the parent with attachToRoot false turns the XML root's layout attributes into
		// params without attaching the view there; it is then added to the content layout.
		final View view = li.inflate(R.layout.message_detail_screen_item_video_lay, (ViewGroup) mLinearLayoutMessageDetailContent.getParent(), false);
		mLinearLayoutMessageDetailContent.addView(view);
	}

	@Override
	public void initChildView() {
		super.initChildView();
		mImageShowLay = (RelativeLayout) this.findViewById(R.id.message_image_thumnail_lay_id);
		mImageLoading = (ImageViewRecyclable) this.findViewById(R.id.message_loading_image_id);
		mImageMessage = (DoodleRoundedImageView) this.findViewById(R.id.message_image_show_id);
		mImageShowLay.setVisibility(View.VISIBLE);
		mImageShowLay.setBackgroundResource(0);
		mImageShowLay.setAlpha(1);

		mVideoLayoutParams = mImageMessage.getLayoutParams();
		mVideoLayoutParams.width = this.getContentWidth();
		// A 360 px content width gives a 360 × 200 thumbnail.
		mVideoLayoutParams.height = (int) (getContentWidth() / 1.8f); //set for video default have ratio ( width/height) = 1.8
		mImageMessage.setCornerRadius(RADIUS_FACTOR, RADIUS_FACTOR, RADIUS_FACTOR, RADIUS_FACTOR);
		mImageMessage.setBorderWidth(Constants.PADDING_BACKGROUND_VS_PICTURE);
		// Starts visible; updateMessageUI hides it for incoming rows and sets its icon for
		// outgoing ones.
		mImageLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onUpdateErrorLayout(MessageObject message) {
	}

	@Override
	public void updateMessageUI(MessageObject message, boolean isSender, boolean isFailed, boolean isRead, boolean isKeepIncomming, boolean isProcessingResend,
			boolean isCheckable) {
		super.updateMessageUI(message, isSender, isFailed, isRead, isKeepIncomming, isProcessingResend, isCheckable);
		// Added on every bind and removed only in onDetachedFromWindow.
		NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.NOTIFY_MEDIA_UPDATED);

		//set border layout:
		if (message.getIsReceiver() == 1) { // Receiver
			// Incoming rows show progress_view on every bind, and didReceivedNotification hides it
			// when the matching update arrives. No download state is stored, so a later rebind
			// shows it again.
			this.findViewById(R.id.progress_view).setVisibility(View.VISIBLE);
			mImageLoading.setVisibility(View.GONE);
			mImageShowLay.setBackgroundResource(0);
			mImageShowLay.setAlpha(1);
			// Enabled explicitly because a recycled row may have been disabled while it showed an
			// outgoing SENDING or ERROR message.
			enableDisableView(mLinearLayoutMessageDetailContent, true);
		} else if (message.getIsReceiver() == 0) { // Sender
			// Outgoing rows hide progress_view and use mImageLoading instead; isReceiver values
			// other than 0 and 1 skip both branches.
			this.findViewById(R.id.progress_view).setVisibility(View.GONE);
			mImageLoading.setVisibility(View.VISIBLE);
			int status = message.getMessageContentBodyObject().getStatus();
			if (status == OutgoingMessageStatusType.SENDING.getTypeCode()
					|| status == OutgoingMessageStatusType.ERROR.getTypeCode()) {
				mImageShowLay.setBackgroundResource(android.R.color.transparent);
				mImageShowLay.setAlpha(0.7f);
				mImageLoading.setImageResource(R.drawable.doodle_progress);
				AnimationHelper.startAnimation(mImageLoading, 1000);
				// Disables the content and every descendant while the video is sending or failed.
				enableDisableView(mLinearLayoutMessageDetailContent, false);
			} else if (status == OutgoingMessageStatusType.DELIVERED.getTypeCode()
					|| status == OutgoingMessageStatusType.SEEN.getTypeCode()
					|| status == OutgoingMessageStatusType.SENT.getTypeCode()) {
				mImageShowLay.setBackgroundResource(0);
				mImageShowLay.setAlpha(1);
				// Delivered, seen and sent videos swap the spinner for the play icon and become
				// enabled again.
				mImageLoading.setImageResource(R.drawable.message_item_ic_play_dra);
				enableDisableView(mLinearLayoutMessageDetailContent, true);
			}
		}
		// Forced visible on each bind before the captured params are set back.
		mImageMessage.setVisibility(VISIBLE);
		mImageMessage.setLayoutParams(mVideoLayoutParams);

		//seqSend used as key of cache
		ImageFetcher.getInstance().displayWithPlaceholder(ImageFetcher.buildMessageSeqKey(message.getMessageContentBodyObject().getSeqSend(), true), mImageMessage, null);
	}

	/**
	 * Recurses depth-first: the view itself is set first, then each child of a ViewGroup, down to
	 * the leaves.
	 */
	private void enableDisableView(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;

			for (int idx = 0; idx < group.getChildCount(); idx++) {
				enableDisableView(group.getChildAt(idx), enabled);
			}
		}
	}

	@Override
	public void bindingAvatarView(MessageObject mes, boolean isSender) {
		super.bindingAvatarView(mes, isSender);
	}

	@Override
	public void didReceivedNotification(int id, Object... args) {
		if (id == NotificationCenter3.NOTIFY_MEDIA_UPDATED) {
			// Outgoing rows ignore media updates; their icon depends only on the send status.
			if (mMessageObject.getIsReceiver() != 1) {
				return;
			}
			// The play icon is shown only on the row whose media was updated.

			if (mMessageObject.getMessageContentBodyObject().getSeqSend().equals(args[0]) || ImageFetcher.buildMessageSeqKey(mMessageObject.getMessageContentBodyObject().getSeqSend(), true).equals(args[0])) {
				// A match on either the raw seqSend or its built cache key in args[0] turns the
				// loading slot into the play icon and hides progress_view.
				mImageLoading.setImageResource(R.drawable.message_item_ic_play_dra);
				mImageLoading.setVisibility(View.VISIBLE);
				this.findViewById(R.id.progress_view).setVisibility(View.GONE);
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
