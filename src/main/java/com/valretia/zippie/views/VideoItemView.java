/*
 * Draws one video message in a chat list as a bubble with a thumbnail, a centred play icon, upload
 * or download progress rings and, in group chats, a reaction board, and opens the video when the
 * thumbnail is tapped. onMeasure fixes backgroundWidth and bubbleWidth. onDraw then combines them
 * with the base class's layout lines to place the bubble, thumbnail, rings and icon: outgoing
 * messages (getIsReceiver() == 0) are measured from the right line and incoming ones from the
 * left. updateMessageUI binds a message, requesting the thumbnail by its send sequence key and
 * restoring the reaction board's expanded state. onTouchEvent records which element a press
 * started on and acts on release through didClickPhoto, the seen-list toggle or the delegate.
 */
package com.valretia.zippie.views;

import app.calllog.db.MessageDao;
import app.image.ImageProcessor;
import app.image.cache.ImageFetcher;
import app.util.ContactHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.valretia.zippie.activities.ShowMediaActivity;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageSeenObject;
import com.valretia.zippie.enums.DirectionPath;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.enums.ViewTypeRoundedBoard;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.LinkifyUtils;
import com.valretia.zippie.utils.MessageUtil;

import io.miltec.vodi.R;

import java.util.ArrayList;

// view show thumb, icon play
// khi ng dung bam vao, nhay sang activity khac
@SuppressLint("ClickableViewAccessibility")
public class VideoItemView extends BaseItemView {
    /**
     * Fill for the outgoing bubble; onDraw uses this same value whether or not the bubble is
     * pressed.
     */
    public static final int RIGHT_BG_COLOR = Color.WHITE;
    public static final int RIGHT_BG_COLOR_SELECTED = Color.WHITE;

    /**
     * Fill for the incoming bubble; the selected variant holds the same colour, so pressed and
     * idle look alike.
     */
    public static final int LEFT_BG_COLOR = Color.parseColor("#a6e0f4");
    public static final int LEFT_BG_COLOR_SELECTED = Color.parseColor("#a6e0f4");

    /**
     * Local part of the message's user id, set in updateMessageUI; when it is non-empty and
     * isVodiAdmin is set, onDraw shows the play icon even before a download.
     */
    public String mParticipantsID;

    /**
     * Shared by all instances and loaded only by the first init call; each draw resets its bounds
     * before drawing it, so no instance relies on another's last bounds.
     */
    public static Drawable playButton;
    /**
     * Side of the square play icon in pixels, used to centre it over the thumbnail.
     */
    public static final int RETRY_SIZE = MetricUtils.dpToPx(30);

    public BubblePath mPath;
    public Paint mBubblePaint;

    /**
     * Top-left corner of the bubble, recomputed at the start of every onDraw from the message
     * direction.
     */
    public int startDrawX;
    public int startDrawY;
    /**
     * Set in onMeasure: backgroundWidth is the thumbnail side, and bubbleWidth adds one arrow
     * width and one picture padding on each side.
     */
    public int bubbleWidth;
    public int backgroundWidth;

    public boolean isPressed = false;
    public boolean isHighlighted = false;
    /**
     * When true, onDraw reads the View's own pressed state; when false, it reads the isPressed
     * field instead.
     */
    public boolean isCheckPressed = true;
    public boolean drawBackground = true;

    /**
     * Set on ACTION_DOWN inside the thumbnail and cleared on up, cancel or a move outside it; the
     * down branch tests eye view, seen list and thumbnail in turn, so at most one of the three
     * pressed flags is set per gesture.
     */
    public boolean photoPressed;
    public boolean eyeviewPressed = false; /* Touch listen for eye view inside of RoundedBoard */
    public boolean reactionviewPressed = false; /* Touch listen for reaction view inside of RoundedBoard */

    public CircularProgressView progressUploadView;
    public CircularProgressView progressDownloadView;
    public ImageReceiverV2 videoThumb;


    public RoundedBoard reactionView;

    public VideoItemView(Context context) {
        super(context);
        init();
    }

    @Override
    public boolean getMediaType() {
        return true;
    }

    /**
     * Height of the bubble body: the thumbnail side plus the shadow margin, so it is only
     * meaningful once onMeasure has set backgroundWidth.
     */
    @Override
    public int getContentHeight() {
        return MetricUtils.getShadowMetric() + backgroundWidth;
    }

    @Override
    public SpannableString getMessageText() {
        return null;
    }

    @Override
    public boolean isDraw2Line() {
        return false;
    }

    /**
     * Builds the drawing helpers; the thumbnail receiver must exist before updateMessageUI binds
     * an image to it, and the two progress rings share one colour but differ in size.
     */
    private void init(){
        if (VideoItemView.playButton == null) {
            VideoItemView.playButton = getResources().getDrawable(R.drawable.message_item_ic_play_dra);
        }
        if (mPath == null) {
            mPath = new BubblePath();

            mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBubblePaint.setStyle(Paint.Style.FILL);
        }
        videoThumb = new ImageReceiverV2(this);
        videoThumb.setRoundRadius(RADIUS_FACTOR);
        videoThumb.setCenterCrop(true);
        if (reactionView == null) {
            reactionView = new RoundedBoard(this, ViewTypeRoundedBoard.TYPE_TEXT);
        }

        progressUploadView = new CircularProgressView(getContext());
        progressUploadView.setBound(PROGRESS_UPLOAD_SIZE);
        progressUploadView.setColor(ContextCompat.getColor(mContext, R.color.message_bg_icon_add_press_col));

        progressDownloadView = new CircularProgressView(getContext());
        progressDownloadView.setBound(PROGRESS_DOWNLOAD_SIZE);
        progressDownloadView.setColor(ContextCompat.getColor(mContext, R.color.message_bg_icon_add_press_col));
    }

    /**
     * Restarts the thumbnail receiver and the rings onDraw can show: the upload ring for an
     * outgoing message that is sending or failed, and the download ring for any incoming message.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        videoThumb.onAttachedToWindow();
        if (mMessageObject != null){
            if (progressUploadView != null && (mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SENDING.getTypeCode() || mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.ERROR.getTypeCode())
                    && mMessageObject.getIsReceiver() == 0){
                progressUploadView.startAnimation();}

            if (mMessageObject != null && mMessageObject.getIsReceiver() == 1) {
                progressDownloadView.startAnimation();
            }

        }

    }

    /**
     * Pairs with onAttachedToWindow so the thumbnail receiver and both ring animations stop while
     * the view is off screen.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        videoThumb.onDetachedFromWindow();
        progressUploadView.stopAnimation();
        progressDownloadView.stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mMessageObject.getIsReceiver() == 0){
            startDrawX = Math.round(getRVLine() - BUBBLE_ARROW_WIDTH * 2 - backgroundWidth - Constants.PADDING_BACKGROUND_VS_PICTURE * 2);
            startDrawY = getTHLine();
        } else {
            startDrawX = getLVLine();
            startDrawY = getTHLine();
        }

        if (mMessageObject.getIsReceiver() == 0){
            if (isPressed() && isCheckPressed
                    ||
                    !isCheckPressed && isPressed
                    ||
                    isHighlighted){
                mBubblePaint.setColor(RIGHT_BG_COLOR);
            } else {
                mBubblePaint.setColor(RIGHT_BG_COLOR);
            }
            // The thumbnail is inset from the bubble's left edge by one arrow width plus one
            // padding, and is shorter than the bubble by the padding at top and bottom.
            videoThumb.setImageCoords(this.startDrawX + Constants.PADDING_BACKGROUND_VS_PICTURE + BUBBLE_ARROW_WIDTH, getTHLine() + Constants.PADDING_BACKGROUND_VS_PICTURE, backgroundWidth, getContentHeight() - Constants.PADDING_BACKGROUND_VS_PICTURE*2);
        } else {
            if (isPressed() && isCheckPressed
                    ||
                    !isCheckPressed && isPressed
                    ||
                    isHighlighted) {
                mBubblePaint.setColor(LEFT_BG_COLOR_SELECTED);
            } else {
                mBubblePaint.setColor(LEFT_BG_COLOR);
            }
            videoThumb.setImageCoords(this.startDrawX + Constants.PADDING_BACKGROUND_VS_PICTURE +  BUBBLE_ARROW_WIDTH, getTHLine() + Constants.PADDING_BACKGROUND_VS_PICTURE, backgroundWidth, getContentHeight() - Constants.PADDING_BACKGROUND_VS_PICTURE*2);
        }

        if (drawBackground){
            canvas.save();
            canvas.translate(startDrawX, startDrawY);
            // Outline selector passed to the bubble path: 0 draws no arrow, 4 is an outgoing
            // bubble with arrow, and 1 is an incoming bubble with arrow outside groups.
            int shapeType = 0;
            if (mMessageObject.getIsReceiver() == 0){
                if (drawArrow){
                    shapeType = 4;
                }
            } else {
                if (drawArrow && !isGroup()){
                    shapeType = 1;
                }
            }

            // Direction comes from mViewType, whereas the position above comes from getIsReceiver.
            DirectionPath directionPath = mViewType == ViewType.VTRIGHT? DirectionPath.RIGHT : DirectionPath.LEFT;
            mPath.drawBubblePathv2(canvas, shapeType, bubbleWidth, getContentHeight(), 0f, 1.5f, RADIUS_FACTOR, mBubblePaint, directionPath);

            canvas.restore();
            if (Configs.DEBUG_MODE){
                DrawUtil.drawRect(canvas, Color.MAGENTA, DrawUtil.makeRect(startDrawX, startDrawY, startDrawX + bubbleWidth, startDrawY + getContentHeight()));
            }
        }


        // An incoming video that has not been downloaded shows the download ring centred over the
        // thumbnail; invalidate schedules another frame, so the ring keeps animating while this
        // condition holds.
        if (mMessageObject.getIsReceiver() == 1 && !ImageProcessor.isImageDownloaded(mMessageObject.getMessageContentBodyObject().getSeqSend())) {
            canvas.save();
            canvas.translate(startDrawX + BUBBLE_ARROW_WIDTH + (backgroundWidth - PROGRESS_DOWNLOAD_SIZE) / 2, startDrawY + (getContentHeight() - PROGRESS_DOWNLOAD_SIZE) / 2);
            progressDownloadView.draw(canvas);
            invalidate();
            canvas.restore();
        }

        videoThumb.draw(canvas);

        // The reaction board is shown only in groups outside popups. It is anchored at the
        // thumbnail's bottom-left corner, inset by the spacing, and setCoords subtracts the
        // board's height so the board sits above that anchor. The eye view goes just below the
        // bubble: to the right of the thumbnail for left-side bubbles, and at the right line minus
        // one arrow width otherwise.
        if (!isPopup && isGroup() && reactionView != null) {
            int padding = ROUNDEDBOARD_SPACING;
            int eyeCoordX = startDrawX + BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE + padding;
            int eyeCoordY = startDrawY + getContentHeight() - Constants.PADDING_BACKGROUND_VS_PICTURE - padding;
            int eyeviewCoordX = mViewType == ViewType.VTLEFT ? getLVLine() + BUBBLE_ARROW_WIDTH + backgroundWidth + Constants.PADDING_BACKGROUND_VS_PICTURE * 2 : getRVLine() - BUBBLE_ARROW_WIDTH;
            int eyeviewCoordY = startDrawY + getContentHeight() + BaseItemView.TEXT_H_PADDING / 2;

            reactionView.setEyeViewPosition(eyeviewCoordX, eyeviewCoordY);
            reactionView.setCoords(eyeCoordX, eyeCoordY - reactionView.getHeight());
            reactionView.draw(canvas, RoundedBoard.AlignMode.RIGHT);
        }

        // An outgoing message that is still sending or has failed gets the upload ring centred
        // over the thumbnail, kept animating through invalidate.
        if ((mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SENDING.getTypeCode()
                ||
                mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.ERROR.getTypeCode())
                &&
                mMessageObject.getIsReceiver() == 0) {
            canvas.save();
            canvas.translate(startDrawX + BUBBLE_ARROW_WIDTH + (backgroundWidth - PROGRESS_UPLOAD_SIZE) / 2, startDrawY + (getContentHeight() - PROGRESS_UPLOAD_SIZE) / 2);
            progressUploadView.draw(canvas);
            invalidate();
            canvas.restore();
        }


        // The play icon shows for an outgoing video, for an incoming video already downloaded, or
        // when a participant id is known and isVodiAdmin is set; it is centred the same way as the
        // rings.
        if (( (mMessageObject.getIsReceiver() == 1 && ImageProcessor.isImageDownloaded(mMessageObject.getMessageContentBodyObject().getSeqSend()))
                || mMessageObject.getIsReceiver() == 0
                || (!TextUtils.isEmpty(mParticipantsID) && isVodiAdmin)) ) {
            int imageResX = startDrawX + BUBBLE_ARROW_WIDTH + (backgroundWidth - RETRY_SIZE) / 2;
            int imageResY = startDrawY + (getContentHeight() - RETRY_SIZE) / 2;
            setDrawableBounds(VideoItemView.playButton, imageResX, imageResY, RETRY_SIZE, RETRY_SIZE);
            VideoItemView.playButton.draw(canvas);
        }

        // Time and status are placed from the bubble width and content height, so they follow the
        // sizes set in onMeasure.
        if (!isPopup) {
            drawAutoStatusTime(canvas, bubbleWidth, getContentHeight());
        }

        // Drawn last so the selection highlight covers everything drawn above.
        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }

    }

    /**
     * Once a message is bound, wasLayout records that at least one layout has happened; with no
     * message the base layout is run a second time and nothing is recorded.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        if (mMessageObject == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }

        if (changed || !wasLayout) {
            wasLayout = true;
        }
    }

    /**
     * Sizes do not depend on the measure specs. Example: a 400 px thumbnail with a 10 px arrow and
     * 5 px padding gives a bubble 400 + 15 * 2 = 430 px wide.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        backgroundWidth = PHOTO_THUMB_DIMENSION;
        bubbleWidth = backgroundWidth + (BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE) * 2;


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Custom handling runs only outside popups, with a bound message, and when there is no
     * listener or the listener is in selection mode; otherwise the base view takes the event. On
     * ACTION_DOWN the board's eye view is tested first, then its seen list, then the thumbnail,
     * and a hit starts the long-press check and claims the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPopup) {
            return super.onTouchEvent(event);
        }
        if (mMessageObject == null
                ||
                (mIMessageListener != null
                &&
                !mIMessageListener.isSelectionMode())){
            return super.onTouchEvent(event);
        }

        boolean result = false;

        int x = (int) event.getX();
        int y = (int) event.getY();

        if (mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.ERROR.getTypeCode()
                &&
                (event.getAction() == MotionEvent.ACTION_DOWN && event.getAction() == MotionEvent.ACTION_UP)
                &&
                event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE){
            cancelCheckLongPress();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (reactionView.isInsideView(x, y)){
                eyeviewPressed = true;
                result = true;
            } else if (reactionView.isInsideSeenListView(x, y)) {
                reactionviewPressed = true;
                result = true;
            } else if (videoThumb.isInsideImage(x, y)) {
                photoPressed = true;
                result = true;
            }
            if (result) {
                startCheckLongPress();
            }
        } else {
            // Every later action except a move ends the long-press check; the pressed flag set on
            // down then decides what the release does.
            if (event.getAction() != MotionEvent.ACTION_MOVE){
                cancelCheckLongPress();
            }
            if (photoPressed) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    photoPressed = false;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    didClickPhoto();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    photoPressed = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!videoThumb.isInsideImage(x, y)) {
                        photoPressed = false;
                    }
                }
            } else if (eyeviewPressed) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    eyeviewPressed = false;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    // If the message has no seen list yet, it is loaded from MessageDao by send
                    // sequence. The board toggles only when the list is non-empty and the release
                    // lands on the eye itself, and the new expanded state is reported to
                    // mOnUpdateStatusListener.
                    if (isGroup()) {
                        // validate list seen users
                        if (mMessageObject.getMessageSeenObjects() == null) {
                            if (mMessageObject.getMessageContentBodyObject() != null) {
                                ArrayList<MessageSeenObject> seenObjects = MessageDao.getInstance().getMessageSeenList(mMessageObject.getMessageContentBodyObject().getSeqSend());
                                if (seenObjects != null) {
                                    mMessageObject.setMessageSeenObjects(seenObjects);
                                }
                            }
                        }
                        if (mMessageObject.getMessageSeenObjects() != null && mMessageObject.getMessageSeenObjects().size() > 0 && reactionView.isInsideEye(x, y)) {
                            reactionView.setSeenList(mMessageObject.getMessageSeenObjects());
                            mMessageObject.setShowReactionView(!mMessageObject.isShowReactionView());
                            reactionView.setExpanded(mMessageObject.isShowReactionView());
                            postInvalidate();
                            if (mOnUpdateStatusListener != null) {
                                mOnUpdateStatusListener.onUpdateShowTimeAndStatus(mMessageObject.isShowTimeAndStatus(), reactionView.isExpanded());
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    eyeviewPressed = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!reactionView.isInsideView(x, y)){
                        eyeviewPressed = false;
                    }
                }
            } else if (reactionviewPressed) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    reactionviewPressed = false;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    // The delegate is notified only if the release is still on the seen list and
                    // the chat is a group.
                    if (reactionView.isInsideSeenListView(x, y)) {
                        if (isGroup()){
                            if (mMessageItemDelegate != null) {
                                mMessageItemDelegate.didReactionViewClick(mMessageObject);
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    reactionviewPressed = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE){
                    if (!reactionView.isInsideSeenListView(x, y)){
                        reactionviewPressed = false;
                    }
                }
            }
        }
        // result is set only on ACTION_DOWN, so move, up and cancel events return the base view's
        // result after the branches above have run.
        return result ? result : super.onTouchEvent(event);
    }

    @Override
    public ViewTypeRoundedBoard reactionViewType(){
        return reactionView.getType();
    }

    /**
     * For an incoming message, content containing a vof or ulf marker is turned into a code and
     * passed to the listener as a link, and no screen is opened. Otherwise MessageUtil may supply
     * an intent, with ShowMediaActivity as the fallback. An outgoing message opens
     * ShowMediaActivity unless it is still sending. Content containing both markers is treated as
     * vof, because that test runs first.
     */
    private void didClickPhoto() {

        String url = "";

        if (mMessageObject.getIsReceiver() == 1) {
            if (!TextUtils.isEmpty(mMessageObject.getMessageContentBodyObject().getMessageContent())) {
                if (ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject().getMessageContent()).contains("vof")) {
                    url = MessageUtil.getVodiCode(ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject().getMessageContent()));
                } else if (ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject().getMessageContent()).contains("ulf")) {
                    url = MessageUtil.getUlfCode(ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject().getMessageContent()));
                }
            }


            if (!TextUtils.isEmpty(url)){
                // The type uses the same vof-first test that built the url, so the type and the
                // code always match.
                final LinkifyUtils.LinkifyVodiType type = ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject().getMessageContent()).contains("vof")? LinkifyUtils.LinkifyVodiType.fromTypeCode("vof") : LinkifyUtils.LinkifyVodiType.fromTypeCode("ulf");
                if (mIMessageListener != null){
                    mIMessageListener.onVodiLinkLongClick(type, url);
                }
                return;
            }

            Intent vodiIntent = MessageUtil.getMessageAction(mContext, mMessageObject);
            if (vodiIntent != null) {
                mContext.startActivity(vodiIntent);
            } else {
                Intent intent = new Intent(mContext, ShowMediaActivity.class);
                intent.putExtra("show_videos", mMessageObject);
                mContext.startActivity(intent);
            }

        } else {
            if (!(mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SENDING.getTypeCode() && mMessageObject.getIsReceiver() == 0)) {
                Intent intent = new Intent(mContext, ShowMediaActivity.class);
                intent.putExtra("show_videos", mMessageObject);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Converts origin plus size into the left, top, right, bottom bounds that Drawable expects.
     */
    public void setDrawableBounds(Drawable drawable, int x, int y, int w, int h) {
        drawable.setBounds(x, y, x + w, y + h);
    }

    /**
     * Redraws on every pressed change because onDraw picks the fill colour from the pressed state.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    @Override
    public void updateMessageUI(MessageObject messageObject, boolean useSeparator, boolean cornerStateEdited, boolean cornerBottomLeftRound, boolean cornerBottomRightRound, boolean cornerTopRightRound, boolean cornerTopLeftRound, boolean firstMessage) {
        super.updateMessageUI(messageObject, useSeparator, cornerStateEdited, cornerBottomLeftRound, cornerBottomRightRound, cornerTopRightRound, cornerTopLeftRound, firstMessage);

        // Turns rounded corners off on the thumbnail and requests the image by a key built from
        // the send sequence.
        videoThumb.setRoundCorner(false, false, false, false);
        videoThumb.setImage(null, ImageFetcher.buildMessageSeqKey(messageObject.getMessageContentBodyObject().getSeqSend(), true),null, 200, null, null);
        // The expanded state is restored from the message, so a recycled view does not keep the
        // previous message's board state.
        if (messageObject.isShowReactionView()) {
            reactionView.setSeenList(messageObject.getMessageSeenObjects());
            reactionView.setExpanded(true);
        } else {
            reactionView.setExpanded(false);
        }
        mParticipantsID = ContactHelper.getLocalPart(messageObject.getUserId());
    }

    @Override
    public void updateTimeAndStatus(boolean show) {
        super.updateTimeAndStatus(show);
        // Only outgoing messages change the upload ring's visibility; for incoming ones it is left
        // as it was.
        if (mMessageObject.getIsReceiver() == 0) {
            int messageObjectStatusType = mMessageObject.getMessageContentBodyObject().getStatus();
            if (messageObjectStatusType == OutgoingMessageStatusType.SENDING.getTypeCode()
                    || messageObjectStatusType == OutgoingMessageStatusType.ERROR.getTypeCode()) {
                progressUploadView.setVisibility(View.VISIBLE);
            } else {
                progressUploadView.setVisibility(View.GONE);
            }
        }
    }
}
