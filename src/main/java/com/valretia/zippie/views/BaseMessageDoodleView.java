/*
 * Displays a doodle image message inside the inflated child layout, sized to the content width
 * with a 1.8:1 aspect ratio. On each bind it shows a progress indicator: for received messages
 * until the media is downloaded, and for sent messages while they are sending or have failed. It
 * then loads the image through ImageFetcher with a key built from the message sequence. A
 * fileDownloaded subscription made during updateMessageUI lets a matching notification hide the
 * progress view and mark the message as downloaded. The subscription is removed on detach.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.enums.MessageMediaStatusType;
import com.valretia.zippie.utils.Constants;

import io.miltec.vodi.R;

public abstract class BaseMessageDoodleView extends CustomItemMessageView implements NotificationCenter3.NotificationObserver {
    public DoodleRoundedImageView mImageMessage;
    public ImageViewRecyclable mImageLoading;
    public ViewGroup.LayoutParams mPhotolayoutParams;


    public BaseMessageDoodleView(Context context) {
        super(context);
    }

    @Override
    public void bindingAvatarView(MessageObject messageObject, boolean isGroupChat) {
        super.bindingAvatarView(messageObject, isGroupChat);
    }

    @Override
    public void onUpdateErrorLayout(MessageObject messageObject) {
    }

    /**
     * This method inflates the specific layout for the doodle item
     */

    @SuppressLint("InflateParams")
    @Override
    public void inflaterChildLayout() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's XML layout parameters are not applied before
        // it is added to mLinearLayoutMessageDetailContent.
        View viewItemAudio = inflater.inflate(R.layout.message_detail_screen_item_doodle_lay, null);
        mLinearLayoutMessageDetailContent.addView(viewItemAudio);
    }

    /**
     * Finds the views of the child layout
     */
    @Override
    public void initChildView() {
        // Must run after inflaterChildLayout, because the views looked up here belong to the
        // inflated doodle layout.
        super.initChildView();
        mImageMessage = (DoodleRoundedImageView) findViewById(R.id.message_image_show_id);
        mImageLoading = (ImageViewRecyclable) findViewById(R.id.message_loading_image_id);
        mPhotolayoutParams = mImageMessage.getLayoutParams();
        mPhotolayoutParams.width = getContentWidth();
        // The height follows the width at 1.8:1, e.g. a width of 540 gives 300.
        mPhotolayoutParams.height = (int) (getContentWidth() / 1.8f);
        mImageMessage.setCornerRadius(MetricUtils.dpToPx(10.0f), MetricUtils.dpToPx(10.0f),
                MetricUtils.dpToPx(10.0f), MetricUtils.dpToPx(10.0f));
        mImageLoading.setVisibility(View.GONE);
        mImageMessage.setBorderColor(ColorStateList.valueOf(Color.parseColor("#00000000")));
        mImageMessage.setBorderWidth((float) Constants.PADDING_BACKGROUND_VS_PICTURE);
    }

    @Override
    public void updateMessageUI(MessageObject messageObject, boolean showAvatar, boolean showName,
                                boolean showTime, boolean showMarker, boolean calculated, boolean calculatedPhone) {
        super.updateMessageUI(messageObject, showAvatar, showName, showTime, showMarker, calculated, calculatedPhone);
        // The subscription is made on every bind rather than on attach; onDetachedFromWindow
        // removes it.
        NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.fileDownloaded);
        // Any non-zero receiver value shows the progress view until the download notification,
        // unless the file has been downloaded already.
        if (messageObject.getIsReceiver() != 0) {
            findViewById(R.id.progress_view).setVisibility(MessageMediaStatusType.fromTypeCode(messageObject.getMessageMediaStatus())
                    == MessageMediaStatusType.DOWNLOAD_SUCCESS ? View.GONE : View.VISIBLE);
        } else {//Sent
            findViewById(R.id.progress_view).setVisibility(View.GONE);
            int msgStatus = messageObject.getMessageContentBodyObject().getStatus();
            // An errored message keeps the same spinning progress image as one still sending.
            if (msgStatus == OutgoingMessageStatusType.SENDING.getTypeCode() ||
                    msgStatus == OutgoingMessageStatusType.ERROR.getTypeCode()) {
                //Show progress view
                this.mImageMessage.setBorderColor(ColorStateList.valueOf(Color.TRANSPARENT));
                mImageLoading.clearAnimation();
                mImageLoading.setImageResource(R.drawable.doodle_progress);
                mImageLoading.setVisibility(View.VISIBLE);
                AnimationHelper.startAnimation(mImageLoading, 1000);
            } else if (msgStatus == OutgoingMessageStatusType.DELIVERED.getTypeCode() ||
                    msgStatus == OutgoingMessageStatusType.SEEN.getTypeCode() ||
                    msgStatus == OutgoingMessageStatusType.SENT.getTypeCode()) {
                mImageLoading.setVisibility(View.GONE);
                mImageLoading.clearAnimation();
                this.mImageMessage.setBorderColor(ColorStateList.valueOf(Color.TRANSPARENT));
            }
            this.mImageMessage.setCornerRadius(RADIUS_FACTOR, RADIUS_FACTOR, RADIUS_FACTOR, RADIUS_FACTOR);
        }
        // The stored params are applied on every bind, so the image size stays at the size
        // computed in initChildView.
        mImageMessage.setLayoutParams(mPhotolayoutParams);
        // The key is built with the same call and flag that didReceivedNotification checks
        // against.
        ImageFetcher.getInstance().displayWithPlaceholder(ImageFetcher.buildMessageSeqKey(messageObject.getMessageContentBodyObject().getSeqSend(), true), mImageMessage, null);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.fileDownloaded);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter3.fileDownloaded) {
            // Only a receiver value of exactly 1 reacts here, although updateMessageUI shows the
            // progress view for any non-zero value.
            if (mMessageObject.getIsReceiver() != 1) {
                return;
            }
            // args[0] may be either the raw sequence or the built image key; either one matches.
            if (mMessageObject.getMessageContentBodyObject().getSeqSend().equals(args[0])
                    || ImageFetcher.buildMessageSeqKey(mMessageObject.getMessageContentBodyObject().getSeqSend(), true).equals(args[0])) {
                findViewById(R.id.progress_view).setVisibility(View.GONE);
                // The status is recorded on the message itself, so the next bind keeps the
                // progress view hidden.
                mMessageObject.setMessageMediaStatus(MessageMediaStatusType.DOWNLOAD_SUCCESS.getTypeCode());
            }
        }
    }

    @Override
    public void didReceivedNotificationAPI(int messageType, Bundle extras, int status) {

    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        return null;
    }
}
