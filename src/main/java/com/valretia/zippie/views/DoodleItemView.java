/*
 * Draws a chat bubble that holds a doodle thumbnail, painting everything onto the canvas itself.
 * onMeasure fixes the thumbnail and bubble widths. onDraw then anchors the bubble to the right or
 * left edge according to getIsReceiver and paints, in order, the background, the download spinner,
 * the thumbnail, the group reaction board, the upload spinner and the status time. updateMessageUI
 * loads the thumbnail and restores the reaction board state. onTouchEvent hit-tests on
 * ACTION_DOWN, remembers the hit area in a pressed flag, and acts on ACTION_UP.
 */
package com.valretia.zippie.views;

import app.image.ImageProcessor;
import app.calllog.db.MessageDao;
import app.image.cache.ImageFetcher;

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

public class DoodleItemView extends BaseItemView {

    /**
     * Read only in onTouchEvent, where together with ACTION_UP it leads to cancelCheckLongPress.
     */
    public boolean retryButtonPress;

    public DoodleItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Converted from 30dp to pixels once, when the class is loaded.
     */
    public static final int RETRY_SIZE = MetricUtils.dpToPx(30);

    public static final int LEFT_BG_COLOR = Color.parseColor("#a6e0f4");

    /**
     * Equal to LEFT_BG_COLOR, so pressing or highlighting does not change the fill of an incoming
     * bubble; the same holds for the two right colors.
     */
    public static final int LEFT_BG_COLOR_SELECTED = Color.parseColor("#a6e0f4");

    public static final int RIGHT_BG_COLOR = Color.WHITE;

    public static final int RIGHT_BG_COLOR_SELECTED = Color.WHITE;

    /**
     * Static, so the first instance to run init loads it and every later instance reuses it.
     */
    public static Drawable retryButton;

    public BubblePath mPath;

    public Paint mBubblePaint;

    public RoundedBoard reactionView;

    /**
     * Drawn by onDraw at coordinates recomputed every frame; attach and detach are forwarded to
     * it.
     */
    public ImageReceiverV2 doodleThumb;

    public CircularProgressView progressUploadView, progressDownloadView;

    /**
     * Top-left corner of the bubble in view coordinates, recomputed at the start of every onDraw.
     */
    public int startDrawX;

    public int startDrawY;

    public boolean isPressed = false;

    public boolean isHighlighted = false;

    /**
     * Set to PHOTO_THUMB_DIMENSION in onMeasure; it is both the thumbnail width and the base of
     * getContentHeight.
     */
    public int backgroundWidth;

    public int bubbleWidth;

    /**
     * When true the highlight follows View.isPressed(); when false it follows the isPressed field
     * instead.
     */
    public boolean isCheckPressed = true;

    public boolean drawBackground = true;

    /**
     * These three flags record which area ACTION_DOWN hit; the else-if chain sets at most one per
     * gesture.
     */
    public boolean eyeviewPressed = false;

    public boolean reactionviewPressed = false;

    public boolean photoPressed;

    /**
     * Called from the constructor; creates the bubble paint, reaction board, thumbnail receiver
     * and both spinners.
     */
    private void init() {

        if (retryButton == null) {
            retryButton = getResources().getDrawable(R.drawable.message_item_ic_retry_dra);
        }

        if (mPath == null) {
            mPath = new BubblePath();
            mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBubblePaint.setStyle(Paint.Style.FILL);
        }

        if (reactionView == null) {
            reactionView = new RoundedBoard(this, ViewTypeRoundedBoard.TYPE_TEXT);
        }

        doodleThumb = new ImageReceiverV2(this);
        doodleThumb.setRoundRadius(RADIUS_FACTOR);
        doodleThumb.setCenterCrop(true);

        // Both spinners share one color and differ only in bound size.
        progressUploadView = new CircularProgressView(getContext());
        progressUploadView.setBound(PROGRESS_UPLOAD_SIZE);
        progressUploadView.setColor(ContextCompat.getColor(mContext, R.color.message_bg_icon_add_press_col));

        progressDownloadView = new CircularProgressView(getContext());
        progressDownloadView.setBound(PROGRESS_DOWNLOAD_SIZE);
        progressDownloadView.setColor(ContextCompat.getColor(mContext, R.color.message_bg_icon_add_press_col));
    }

    /**
     * Adds the shadow metric to the thumbnail width, e.g. 4 + 200 = 204; it stays at the bare
     * shadow metric until onMeasure sets backgroundWidth.
     */
    @Override
    public int getContentHeight() {
        return MetricUtils.getShadowMetric() + backgroundWidth;
    }

    @Override
    public boolean isDraw2Line() {
        return false;
    }

    @Override
    public boolean getMediaType() {
        return true;
    }

    @Override
    public SpannableString getMessageText() {
        return null;
    }

    /**
     * The upload spinner starts only for outgoing messages in SENDING or ERROR; the download
     * spinner starts for every incoming message, and onDraw decides whether it is actually drawn.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        doodleThumb.onAttachedToWindow();
        if (mMessageObject != null && progressUploadView != null &&
                (mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SENDING.getTypeCode()
                        || mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.ERROR.getTypeCode())
                && mMessageObject.getIsReceiver() == 0) {
            progressUploadView.startAnimation();
        }
        if (mMessageObject != null &&
                mMessageObject.getIsReceiver() == 1) {
            progressDownloadView.startAnimation();
        }
    }

    /**
     * Stops both spinners whatever state they were started in, so neither keeps animating off
     * screen.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        doodleThumb.onDetachedFromWindow();
        progressUploadView.stopAnimation();
        progressDownloadView.stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMessageObject.getIsReceiver() == 0) {
            startDrawX = Math.round((getRVLine() - BUBBLE_ARROW_WIDTH * 2 - (backgroundWidth)
                    - Constants.PADDING_BACKGROUND_VS_PICTURE * 2));
            startDrawY = getTHLine();
        } else {
            startDrawX = getLVLine();
            startDrawY = getTHLine();
        }

        if (mMessageObject.getIsReceiver() == 0) {
            // The bubble is highlighted when pressed, as chosen by isCheckPressed, or when
            // isHighlighted is set.
            if ((isPressed() && isCheckPressed) || (!isCheckPressed && isPressed) || isHighlighted) {
                mBubblePaint.setColor(RIGHT_BG_COLOR_SELECTED);
            } else {
                mBubblePaint.setColor(RIGHT_BG_COLOR);
            }
            // The thumbnail sits one padding plus one arrow width inside the bubble horizontally
            // and one padding inside vertically; both branches use the same coordinates.
            doodleThumb.setImageCoords(startDrawX + Constants.PADDING_BACKGROUND_VS_PICTURE + BUBBLE_ARROW_WIDTH, getTHLine() + Constants.PADDING_BACKGROUND_VS_PICTURE, backgroundWidth, getContentHeight() - Constants.PADDING_BACKGROUND_VS_PICTURE * 2);
        } else {
            if ((isPressed() && isCheckPressed) || (!isCheckPressed && isPressed) || isHighlighted) {
                mBubblePaint.setColor(LEFT_BG_COLOR_SELECTED);
            } else {
                mBubblePaint .setColor(LEFT_BG_COLOR);
            }
            doodleThumb.setImageCoords(startDrawX + Constants.PADDING_BACKGROUND_VS_PICTURE + BUBBLE_ARROW_WIDTH, getTHLine() + Constants.PADDING_BACKGROUND_VS_PICTURE, backgroundWidth, getContentHeight() - Constants.PADDING_BACKGROUND_VS_PICTURE * 2);
        }

        if (drawBackground) {
            canvas.save();

            canvas.translate(startDrawX, startDrawY);
            // arrow kind passed to the bubble path; 0 draws no arrow
            int drawDirection = 0;
            // Outgoing bubbles use arrow kind 4; incoming ones use kind 1, and only outside
            // groups.
            if (mMessageObject.getIsReceiver() == 0) {
                drawDirection = drawArrow ? 4 : 0;
            } else {
                drawDirection = drawArrow && !isGroup()
                        ? 1 : 0;
            }

            // The path side follows mViewType, not getIsReceiver.
            DirectionPath bitmapDirection = mViewType == ViewType.VTRIGHT
                    ? DirectionPath.RIGHT : DirectionPath.LEFT;
            // The path is drawn at origin 0 because the canvas was already translated to the
            // bubble's corner.
            mPath.drawBubblePathv2(canvas,
                    drawDirection, bubbleWidth,
                    getContentHeight(), 0, 1.5f, RADIUS_FACTOR, mBubblePaint, bitmapDirection);
            canvas.restore();

            // In debug mode the bubble bounds are outlined in magenta.
            if (Configs.DEBUG_MODE) {
                DrawUtil.drawRect(canvas, Color.MAGENTA,
                        DrawUtil.makeRect(startDrawX, startDrawY, startDrawX + bubbleWidth, startDrawY + getContentHeight()));
            }
        }

        // While the incoming image is not downloaded, the spinner is centered over the thumbnail
        // area and invalidate schedules another frame, so it keeps animating until the download
        // completes.
        if (mMessageObject.getIsReceiver() == 1 && !ImageProcessor.isImageDownloaded(mMessageObject.getMessageContentBodyObject().getSeqSend())) {
            canvas.save();
            // Centering offset example: thumbnail 200 and spinner 40 give (200 - 40) / 2 = 80.
            canvas.translate(startDrawX + BUBBLE_ARROW_WIDTH + (backgroundWidth - PROGRESS_DOWNLOAD_SIZE) / 2
                    , startDrawY + (getContentHeight() - PROGRESS_DOWNLOAD_SIZE) / 2);
            progressDownloadView.draw(canvas);
            invalidate();
            canvas.restore();
        }

        doodleThumb.draw(canvas);

        // The reaction board appears only in groups and outside the popup, at the thumbnail's
        // lower-left inner corner.
        if (!isPopup && isGroup() && reactionView != null) {
            int valueX = startDrawX + BUBBLE_ARROW_WIDTH +
                    Constants.PADDING_BACKGROUND_VS_PICTURE + ROUNDEDBOARD_SPACING;
            int valueY = startDrawY + getContentHeight() - Constants.PADDING_BACKGROUND_VS_PICTURE
                    - ROUNDEDBOARD_SPACING;
            // For both sides, valueX2 lands one arrow width inside the bubble's right edge;
            // valueY2 lies half TEXT_H_PADDING below the bubble.
            int valueX2 = mViewType == ViewType.VTLEFT
                    ? getLVLine() + BUBBLE_ARROW_WIDTH + backgroundWidth
                    + Constants.PADDING_BACKGROUND_VS_PICTURE * 2 : getRVLine() - BUBBLE_ARROW_WIDTH;
            int valueY2 = startDrawY + getContentHeight() + TEXT_H_PADDING / 2;
            reactionView.setEyeViewPosition(valueX2, valueY2);
            // Subtracting the board height places its bottom edge ROUNDEDBOARD_SPACING above the
            // thumbnail's inner bottom.
            reactionView.setCoords(valueX, valueY - reactionView.getHeight());

            reactionView.draw(canvas, RoundedBoard.AlignMode.RIGHT);
        }

        // Uses the same condition as onAttachedToWindow and keeps redrawing through invalidate
        // while the upload is pending or has failed.
        if ((mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SENDING.getTypeCode()
                || mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.ERROR.getTypeCode())
                && mMessageObject.getIsReceiver() == 0) {
            canvas.save();
            canvas.translate(startDrawX + BUBBLE_ARROW_WIDTH + (backgroundWidth - PROGRESS_UPLOAD_SIZE) / 2
                    , startDrawY + (getContentHeight() - PROGRESS_UPLOAD_SIZE) / 2);
            progressUploadView.draw(canvas);
            invalidate();
            canvas.restore();
        }
        if (!isPopup) {
            drawAutoStatusTime(canvas, bubbleWidth, getContentHeight());
        }

        // Drawn last, so the selection overlay covers everything painted before it.
        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mMessageObject == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }

        // wasLayout becomes true on the first layout that has a message bound and stays true
        // afterwards.
        if (changed || !wasLayout) {
            wasLayout = true;
        }
    }

    /**
     * With PHOTO_THUMB_DIMENSION 200, arrow 10 and padding 5, bubbleWidth = 200 + 15 * 2 = 230.
     * Both widths are set before super.onMeasure, so getContentHeight already returns its final
     * value if it is asked during measuring.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        backgroundWidth = PHOTO_THUMB_DIMENSION;
        bubbleWidth = backgroundWidth + (BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE) * 2;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPopup) {
            return super.onTouchEvent(event);
        }
        // The custom handling runs only when there is no listener or the listener reports
        // selection mode.
        if (mMessageObject == null || (mIMessageListener != null && !mIMessageListener.isSelectionMode())) {
            return super.onTouchEvent(event);
        }
        boolean statusOfReaction = false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (((mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.ERROR.getTypeCode()
                && event.getAction() == MotionEvent.ACTION_DOWN)) || (retryButtonPress
                && event.getAction() == MotionEvent.ACTION_UP)) {
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                cancelCheckLongPress();
            }
        }
        // Hit order on ACTION_DOWN: reaction board body, then seen list, then thumbnail. The first
        // hit wins and starts the long-press check.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (reactionView.isInsideView(x, y)) {
                statusOfReaction = true;
                eyeviewPressed = true;
            } else if (reactionView.isInsideSeenListView(x, y)) {
                statusOfReaction = true;
                reactionviewPressed = true;
            } else if (doodleThumb.isInsideImage(x, y)) {
                statusOfReaction = true;
                photoPressed = true;
            }
            if (statusOfReaction) {
                startCheckLongPress();
            }
        } else {
            // Any event other than MOVE cancels the long-press check, so moving within the view
            // keeps the timer alive.
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                cancelCheckLongPress();
            }
            // The click fires on ACTION_UP; CANCEL, or a move that leaves the thumbnail, drops the
            // press without a click.
            if (photoPressed) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    photoPressed = false;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    didClickPhoto();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    photoPressed = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!doodleThumb.isInsideImage(x, y)) {
                        photoPressed = false;
                    }
                }
            } else if (eyeviewPressed) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    eyeviewPressed = false;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    if (isGroup()) {
                        // Loads the seen list lazily from MessageDao by sequence number and caches
                        // it on the message; a null result leaves it unset, so the next tap
                        // queries again.
                        if (mMessageObject.getMessageSeenObjects() == null && mMessageObject.getMessageContentBodyObject() != null) {
                            final ArrayList<MessageSeenObject> data = MessageDao.getInstance()
                                    .getMessageSeenList(mMessageObject.getMessageContentBodyObject().getSeqSend());
                            if (data != null) {
                                mMessageObject.setMessageSeenObjects(data);
                            }
                        }
                        if (mMessageObject.getMessageSeenObjects() != null
                                && mMessageObject.getMessageSeenObjects().size() > 0) {
                            // Only a tap on the eye toggles the expanded state; the new state is
                            // stored on the message, pushed to the board and reported to
                            // mOnUpdateStatusListener.
                            if (reactionView.isInsideEye(x, y)) {
                                reactionView.setSeenList(mMessageObject.getMessageSeenObjects());
                                mMessageObject.setShowReactionView(!mMessageObject.isShowReactionView());
                                reactionView.setExpanded(mMessageObject.isShowReactionView());

                                postInvalidate();
                                if (mOnUpdateStatusListener != null) {
                                    mOnUpdateStatusListener.onUpdateShowTimeAndStatus(mMessageObject.isShowTimeAndStatus(),
                                            reactionView.isExpanded());
                                }
                            }
                        }

                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    eyeviewPressed = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!reactionView.isInsideView(x, y)) {
                        eyeviewPressed = false;
                    }
                }
            } else if (reactionviewPressed) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    reactionviewPressed = false;
                    playSoundEffect(SoundEffectConstants.CLICK);
                    // Forwards the reaction click only if the finger is lifted inside the seen
                    // list and the chat is a group.
                    if (reactionView.isInsideSeenListView(x, y)) {
                        if (isGroup() && mMessageItemDelegate != null) {
                            mMessageItemDelegate.didReactionViewClick(mMessageObject);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    reactionviewPressed = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!reactionView.isInsideSeenListView(x, y)) {
                        reactionviewPressed = false;
                    }
                }

            }
        }
        // True is returned only for an ACTION_DOWN that hit one of the areas; every other event,
        // including the rest of that gesture, also goes through super.onTouchEvent.
        if (statusOfReaction != true) {
            return super.onTouchEvent(event);
        }
        return statusOfReaction;
    }

    /**
     * Converts width and height into right and bottom, e.g. x 10 and w 30 give right 40.
     */
    public void setDrawableBounds(Drawable drawable, int x, int y, int w, int h) {
        drawable.setBounds(x, y, x + w, y + h);
    }

    @Override
    public ViewTypeRoundedBoard reactionViewType() {
        return reactionView.getType();
    }

    /**
     * Redraws so onDraw recomputes the bubble fill from the new pressed state.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    /**
     * Ignores taps on outgoing messages that are still SENDING. Otherwise the normalized content
     * is checked for the "vof" marker first, then "ulf", so content containing both is treated as
     * "vof". If a code is extracted, it goes to the listener; if not, the media is opened.
     */
    private void didClickPhoto() {

        if (mMessageObject == null) {
            return;
        }

        if (mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SENDING.getTypeCode()
                && mMessageObject.getIsReceiver() == 0) {
            return;
        }

        String linktype = "";

        if (!TextUtils.isEmpty(mMessageObject.getMessageContentBodyObject().getMessageContent())) {
            if (ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject().getMessageContent())
                    .contains("vof")) {
                linktype = MessageUtil.getVodiCode(ImageProcessor.normalizeContent(
                        mMessageObject.getMessageContentBodyObject().getMessageContent()));
            } else if (ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject().getMessageContent())
                    .contains("ulf")) {
                linktype = MessageUtil.getUlfCode(
                        ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject().getMessageContent()));
            }
        }

        if (!TextUtils.isEmpty(linktype)) {
            // The type comes from the marker in the content: "vof" maps to "vof", anything else to
            // "ulf".
            LinkifyUtils.LinkifyVodiType type = ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject().getMessageContent()).contains("vof") ?
                    LinkifyUtils.LinkifyVodiType.fromTypeCode("vof") : LinkifyUtils.LinkifyVodiType.fromTypeCode("ulf");
            if (mIMessageListener != null) {
                mIMessageListener.onVodiLinkLongClick(type, linktype);
            }
        } else {
            // Prefers the action intent from MessageUtil; when that is null, ShowMediaActivity
            // receives the whole message under the "show_doodles" extra.
            Intent playVideoIntent = MessageUtil.getMessageAction(mContext, mMessageObject);
            if (playVideoIntent != null) {
                mContext.startActivity(playVideoIntent);
            } else {
                Intent intent = new Intent(mContext, ShowMediaActivity.class);
                intent.putExtra("show_doodles", mMessageObject);
                mContext.startActivity(intent);
            }
        }

    }

    /**
     * The thumbnail is loaded by a key built from the message sequence number, with square
     * corners. The reaction board's expanded state is reset from the message's flag, so a reused
     * view does not keep the previous message's state.
     */
    @Override
    public void updateMessageUI(MessageObject messageObject, boolean isMsgSelectMode, boolean isMsgReceiver, boolean isShowImage, boolean isSendAudio, boolean isShowFileVideoThumb, boolean isReceiverAudio, boolean needUpdateUnreadState) {
        super.updateMessageUI(messageObject, isMsgSelectMode, isMsgReceiver, isShowImage, isSendAudio, isShowFileVideoThumb,
                isReceiverAudio, needUpdateUnreadState);

        doodleThumb.setRoundCorner(false, false, false, false);
        doodleThumb.setImage(null, ImageFetcher.buildMessageSeqKey(messageObject.getMessageContentBodyObject().getSeqSend(), true), null, 200, null, null);
        if (messageObject.isShowReactionView()) {
            reactionView.setSeenList(messageObject.getMessageSeenObjects());
            reactionView.setExpanded(true);
        } else {
            reactionView.setExpanded(false);
        }
    }

    /**
     * Only outgoing messages change upload spinner visibility; incoming ones leave it as it was.
     */
    @Override
    public void updateTimeAndStatus(boolean updateDate) {
        super.updateTimeAndStatus(updateDate);

        if (mMessageObject.getIsReceiver() == 0) {
            int messageStatus = mMessageObject.getMessageContentBodyObject().getStatus();
            if (messageStatus == OutgoingMessageStatusType.SENDING.getTypeCode()
                    || messageStatus == OutgoingMessageStatusType.ERROR.getTypeCode()) {
                progressUploadView.setVisibility(View.VISIBLE);
            } else {
                progressUploadView.setVisibility(View.GONE);
            }
        }
    }
}
