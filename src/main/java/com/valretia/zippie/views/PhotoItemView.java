/*
 * Draws a chat bubble that holds one photo, an optional caption of at most two lines, upload and
 * download progress rings and, in groups, a seen/reaction board, and it routes taps on those
 * parts. On each bind, updateMessageUI stores the caption, the parsed photo size and the thumbnail
 * request. onMeasure then fixes imageWidth and bubbleWidth, and onLayout builds captionLayout from
 * them. onDraw computes the bubble origin and the caption position. getContentHeight sets
 * captionHeight as a side effect, and onDraw and the touch code read that value back. onTouchEvent
 * records which part was pressed on ACTION_DOWN in one of four press fields, then acts on later
 * events only for that part.
 */
package com.valretia.zippie.views;

import app.ui.callback.MessageMenuListener;
import app.calllog.db.MessageDao;
import app.image.ImageProcessor;
import app.image.cache.ImageFetcher;
import app.util.ContactHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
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
import com.valretia.zippie.utils.MixPanelUtil;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("ClickableViewAccessibility")
public class PhotoItemView extends BaseItemView {

    /**
     * Horizontal inset of the caption inside the bubble; it is subtracted twice, once per side,
     * when getMaxCaptionWidth() computes the caption width.
     */
    public static final int PADDING_CAPTION = MetricUtils.dpToPx(10);
    public static final int RETRY_SIZE = MetricUtils.dpToPx(30);
    /**
     * Static, so it is loaded once in init() and then shared by every instance of this view.
     */
    public static Drawable retryButton;
    /**
     * Top-left corner of the caption as last drawn; onDraw sets these and onTouchLink hit-tests
     * against them, so link taps match the most recent frame.
     */
    public int captionDrawX;
    public int captionDrawY;

    /**
     * Height of the caption band at the bottom of the content; recomputed, or reset to 0, on every
     * getContentHeight() call.
     */
    public int captionHeight;
    public StaticLayout captionLayout;
    public TextPaint captionPaint;
    /**
     * Photo width in pixels, set in onMeasure; getContentHeight and every draw offset derive from
     * it.
     */
    public int imageWidth;

    public CircularProgressView progressDownloadView;
    public CircularProgressView progressUploadView;

    /**
     * Bubble origin for the current frame, set at the start of onDraw; the image, rings, reaction
     * board and caption are all placed relative to it.
     */
    public int startDrawX;

    public int startDrawY;
    public SpannableString mCaption;
    public RoundedBoard reactionView;
    /**
     * Press fields set on ACTION_DOWN; at most one of photoPressed, eyeviewPressed and
     * reactionviewPressed is set by a single down event, and later events are routed by whichever
     * is true.
     */
    public boolean photoPressed;
    public ClickableSpan pressedLink;
    public boolean eyeviewPressed = false;
    public boolean reactionviewPressed = false;
    /**
     * Holds the highlight path of the caption link currently pressed; onTouchLink fills it on
     * ACTION_DOWN.
     */
    public LinkPath urlPath = new LinkPath();
    public ImageReceiverV2 photoThumb;
    /**
     * Parsed from the message body in updateMessageUI; -1 when the stored value is missing or not
     * a number, which turns off ratio keeping.
     */
    public int photoWidth;
    public int photoHeight;
    public boolean drawBackground = true;

    public PhotoItemView(Context context) {
        super(context);
        init();
    }

    /**
     * A tap on an outgoing photo that is still in the SENDING state does nothing. Otherwise, if
     * the normalized content carries a "vof" or "ulf" marker and a code can be pulled from it, the
     * listener receives that link. If not, the activity intent built by MessageUtil is started, or
     * ShowMediaActivity is opened with the whole message as the "show_photos" extra when that
     * intent is null.
     */
    private void didClickPhoto() {
        if (mMessageObject.getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SENDING.getTypeCode() && mMessageObject.getIsReceiver() == 0) {
        } else {

            String vodiCode = "";
            // "vof" is tested before "ulf", so content holding both markers is treated as vof.
            if (!TextUtils.isEmpty(mMessageObject.getMessageContentBodyObject()
                    .getMessageContent())) { //Message content is vodi link
                if (ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject()
                        .getMessageContent()).contains("vof")) {
                    vodiCode = MessageUtil.getVodiCode(ImageProcessor.normalizeContent(mMessageObject
                            .getMessageContentBodyObject().getMessageContent()));
                } else if (ImageProcessor
                        .normalizeContent(mMessageObject.getMessageContentBodyObject()
                                .getMessageContent()).contains("ulf")) {
                    vodiCode = MessageUtil.getUlfCode(ImageProcessor.normalizeContent(mMessageObject
                            .getMessageContentBodyObject().getMessageContent()));
                }
            }
            if (!TextUtils.isEmpty(vodiCode)) {

                LinkifyUtils.LinkifyVodiType vodiType;
                // The link type comes from the marker in the content: "vof" picks the vof type,
                // and otherwise ulf is picked.
                if (ImageProcessor.normalizeContent(mMessageObject.getMessageContentBodyObject()
                        .getMessageContent()).contains("vof")) {
                    vodiType = LinkifyUtils.LinkifyVodiType.fromTypeCode("vof");
                } else {
                    vodiType = LinkifyUtils.LinkifyVodiType.fromTypeCode("ulf");
                }
                MessageMenuListener listener = mIMessageListener;
                if (listener != null) {
                    listener.onVodiLinkLongClick(vodiType, vodiCode);

                }
            } else {
                Intent intent = MessageUtil.getMessageAction(mContext, mMessageObject);

                String vodiPromotionMessageTitle = null;
                // The local part of the sender id is compared case-insensitively against
                // "moderator_promotion"; a match records a promotion-banner tracking event before
                // navigation goes ahead.
                if (!TextUtils.isEmpty(mMessageObject.getUserId())) {
                    vodiPromotionMessageTitle = ContactHelper
                            .getLocalPart(mMessageObject.getUserId());
                }
                if (!TextUtils.isEmpty(vodiPromotionMessageTitle) && vodiPromotionMessageTitle
                        .toLowerCase(Locale.getDefault())
                        .startsWith("moderator_promotion".toLowerCase(Locale
                                .getDefault()))) {//Check message is tap banner
                    MixPanelUtil.trackVodiPromotionBanner(mContext);
                }
                if (intent != null) {
                    mContext.startActivity(intent);
                } else {
                    Intent intentShowMedia = new Intent(mContext, ShowMediaActivity.class);
                    intentShowMedia.putExtra("show_photos", mMessageObject);
                    mContext.startActivity(intentShowMedia);
                }
            }
        }
    }

    /**
     * Integer.parseInt throws for null as well as for non-numeric text, so both cases fall through
     * and return -1.
     */
    private int getPhotoHeight() {
        int height = -1;
        try {
            height = Integer
                    .parseInt(mMessageObject.getMessageContentBodyObject().getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    private int getPhotoWidth() {
        int width = -1;
        try {
            width = Integer
                    .parseInt(mMessageObject.getMessageContentBodyObject().getWidth());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * Sets up the caption paint at 16dp scaled by SCALE_FONTSIZE_SYSTEM, the shared retry
     * drawable, this view's reaction board, the image receiver and both progress rings. Each
     * progress ring gets its own bound size and the same color resource.
     */
    private void init() {
        if (captionPaint == null) {
            captionPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            captionPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
            captionPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16.0f * SCALE_FONTSIZE_SYSTEM,
                    getContext().getResources().getDisplayMetrics()));
            captionPaint.setColor(-15329770);
            captionPaint.setTextAlign(Paint.Align.LEFT);
            captionPaint.linkColor = ContextCompat
                    .getColor(mContext, R.color.common_link_click_col);
        }

        //init retry icon
        if (retryButton == null) {
            Resources resources = getResources();
            retryButton = resources.getDrawable(R.drawable.message_item_ic_retry_dra);
        }

        //init reaction view
        if (reactionView == null) {
            reactionView = new RoundedBoard(PhotoItemView.this,
                    ViewTypeRoundedBoard.TYPE_TEXT);
        }

        photoThumb = new ImageReceiverV2(this);
        photoThumb.setRoundRadius(RADIUS_FACTOR);

        progressUploadView = new CircularProgressView(getContext());
        progressUploadView.setBound(PROGRESS_UPLOAD_SIZE);
        progressUploadView.setColor(ContextCompat.getColor(mContext,
                R.color.message_bg_icon_add_press_col));

        progressDownloadView = new CircularProgressView(getContext());
        progressDownloadView.setBound(PROGRESS_DOWNLOAD_SIZE);
        progressDownloadView.setColor(ContextCompat.getColor(mContext,
                R.color.message_bg_icon_add_press_col));
    }

    /**
     * Hit-tests a caption touch by mapping y to a layout line and x to a character offset, then
     * looking up ClickableSpans at that offset. getOffsetForHorizontal returns the nearest offset
     * even past the end of the line, so the extra check that x lies between getLineLeft and
     * getLineLeft plus getLineWidth stops taps in blank space from hitting a link. ACTION_DOWN
     * remembers the first span and builds its highlight path. Any other action clicks only when
     * the same span is still under the finger. It returns true when the touch lands on a line's
     * text; otherwise it returns the incoming result unchanged.
     */
    private boolean onTouchLink(MotionEvent event, boolean result) {
        if (captionLayout == null || mCaption == null) {
            return result;
        }
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        if (x >= captionDrawX && y >= captionDrawY && x <= captionDrawX
                + captionLayout.getWidth() && y <= captionDrawY + captionLayout.getHeight()) {
            final int lineY = y - captionDrawY;
            int line = captionLayout.getLineForVertical(lineY);
            int offset = captionLayout.getOffsetForHorizontal(line, x - captionDrawX);
            float left = captionLayout.getLineLeft(line);
            if (left <= x - captionDrawX && left + captionLayout
                    .getLineWidth(line) >= x - captionDrawX) {
                Spannable buffer = mCaption;
                ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
                if (spans.length != 0) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        resetPressedLink();
                        pressedLink = spans[0];
                        try {
                            int start = buffer.getSpanStart(pressedLink);
                            urlPath.setCurrentLayout(infoLayout, start);
                            captionLayout.getSelectionPath(start,
                                    buffer.getSpanEnd(pressedLink), urlPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (spans[0] == pressedLink) {
                        try {
                            pressedLink.onClick(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        resetPressedLink();
                    }
                } else {
                    resetPressedLink();
                }
                result = true;
            } else {
                resetPressedLink();
            }
        }
        return result;
    }

    /**
     * Clears the pressed link and invalidates so the next draw no longer shows its highlight.
     */
    private void resetPressedLink() {
        if (pressedLink != null) {
            pressedLink = null;
        }
        invalidate();
    }

    @Override
    public int getContentHeight() {
        captionHeight = 0;
        int height = MetricUtils.getShadowMetric();
        int iHeight = imageWidth;
        if (TextUtils.isEmpty(mMessageObject.getMessageContentBodyObject().getCaption())) {

            if (shouldKeepPhotoRatio()) {
                iHeight = (int) ((float) imageWidth * photoHeight / photoWidth);
            }
            height += iHeight + Constants.PADDING_BACKGROUND_VS_PICTURE * 2;
        } else {
            captionHeight = (int) (iHeight / 7.2f) + MetricUtils.dpToPx(20);

            if (shouldKeepPhotoRatio()) {
                iHeight = (int) ((float) imageWidth * photoHeight / photoWidth);
            }
            height += iHeight + Constants.PADDING_BACKGROUND_VS_PICTURE * 2;
        }

        return height;
    }

    /**
     * The caption width depends only on PHOTO_THUMB_DIMENSION, not on imageWidth, so it stays the
     * same when ratio keeping widens the image.
     */
    public int getMaxCaptionWidth() {
        return PHOTO_THUMB_DIMENSION - PADDING_CAPTION * 2;
    }


    @Override
    public boolean hasCaption() {
        // True only when a caption was set by updateMessageUI and its text is not empty.
        return mCaption != null && !TextUtils.isEmpty(mCaption.toString());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        photoThumb.onAttachedToWindow();
        if (mMessageObject != null && progressUploadView != null
                && (mMessageObject.getMessageContentBodyObject().getStatus()
                == OutgoingMessageStatusType.SENDING.getTypeCode()
                || mMessageObject.getMessageContentBodyObject().getStatus()
                == OutgoingMessageStatusType.ERROR.getTypeCode())
                && mMessageObject.getIsReceiver() == 0) {
            progressUploadView.startAnimation();
        }

        if (mMessageObject != null) {
            if (mMessageObject.getIsReceiver() == 1) {
                progressDownloadView.startAnimation();
            } else if (mMessageObject.getIsReceiver() == 0) {
                captionPaint.setColor(-15329770);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        photoThumb.onDetachedFromWindow();
        progressUploadView.stopAnimation();
        progressDownloadView.stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A left-side bubble starts at the left guide line; a right-side bubble ends at the right
        // guide line, so its x is that line minus bubbleWidth.
        if (mViewType == ViewType.VTLEFT) {
            startDrawX = getLVLine();
            startDrawY = getTHLine();
            mBubblePaint.setColor(LBUBBLE_BG_COLOR);
        } else {
            startDrawX = getRVLine() - bubbleWidth;
            startDrawY = getTHLine();
            mBubblePaint.setColor(RBUBBLE_BG_COLOR);
        }
        // Java evaluates getContentHeight() first, which refreshes captionHeight before it is
        // subtracted. The photo height is therefore the content height less the caption band and
        // both paddings.
        photoThumb.setImageCoords(startDrawX + Constants.PADDING_BACKGROUND_VS_PICTURE + BUBBLE_ARROW_WIDTH,
                getTHLine() + Constants.PADDING_BACKGROUND_VS_PICTURE,
                imageWidth,
                getContentHeight() - captionHeight - Constants.PADDING_BACKGROUND_VS_PICTURE * 2);

        if (drawBackground) {
            canvas.save();
            canvas.translate(startDrawX, startDrawY);
            // Arrow type 4 is used for a message with receiver flag 0; type 1 is used for a
            // message with another flag, and only outside groups; each applies only when drawArrow
            // is set. 0 means no arrow.
            int arrowType = 0;
            if (mMessageObject.getIsReceiver() == 0) {
                if (drawArrow) {
                    arrowType = 4;
                }
            } else {
                if (drawArrow && !isGroup()) {
                    arrowType = 1;
                }
            }

            DirectionPath path;
            if (mViewType == ViewType.VTRIGHT) {
                path = DirectionPath.RIGHT;
            } else {
                path = DirectionPath.LEFT;
            }
            mPath.drawBubblePathv2(canvas, arrowType, bubbleWidth, getContentHeight(), 0,
                    2f - 0.5f, RADIUS_FACTOR, mBubblePaint, path);
            canvas.restore();
            if (Configs.DEBUG_MODE) {

                DrawUtil.drawRect(canvas, -65281, DrawUtil
                        .makeRect(startDrawX, startDrawY,
                                startDrawX + bubbleWidth,
                                startDrawY + getContentHeight()));
            }
        }

        // The download ring is centred over the image area, above the caption band. The
        // invalidate() call asks for another frame each time, so the ring keeps animating for as
        // long as the image is not yet downloaded.
        if (mMessageObject.getIsReceiver() == 1 && !ImageProcessor.isImageDownloaded(mMessageObject
                .getMessageContentBodyObject().getSeqSend())) {
            canvas.save();
            canvas.translate(startDrawX + BUBBLE_ARROW_WIDTH + (imageWidth
                            - PROGRESS_DOWNLOAD_SIZE) / 2,
                    (startDrawY + (getContentHeight() - captionHeight
                            - PROGRESS_DOWNLOAD_SIZE) / 2));
            progressDownloadView.draw(canvas);
            invalidate();
            canvas.restore();
        }
        photoThumb.draw(canvas);

        // The reaction board is anchored just inside the bottom-left of the image and raised by
        // captionHeight when a caption is drawn. Its height is subtracted so that its bottom edge
        // sits on channelViewY. The eye icon sits past the image's right edge for left bubbles and
        // left of the right guide line for right bubbles.
        if (!isPopup && isGroup() && reactionView != null) {

            int channelViewX =
                    startDrawX + BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE + ROUNDEDBOARD_SPACING;
            int channelViewY = startDrawY + getContentHeight() - Constants.PADDING_BACKGROUND_VS_PICTURE
                    - ROUNDEDBOARD_SPACING;

            if (captionLayout != null && !TextUtils.isEmpty(mCaption)) {
                channelViewY -= captionHeight;
            }

            int eyeviewPosX = (mViewType == ViewType.VTLEFT ? getLVLine() + BUBBLE_ARROW_WIDTH
                    + imageWidth + Constants.PADDING_BACKGROUND_VS_PICTURE * 2 : getRVLine()
                    - BUBBLE_ARROW_WIDTH);
            int eyeviewPosY = (startDrawY + getContentHeight() + TEXT_H_PADDING / 2);

            reactionView.setEyeViewPosition(eyeviewPosX, eyeviewPosY);
            reactionView.setCoords(channelViewX, channelViewY - reactionView.getHeight());
            reactionView.drawSeenList(canvas,
                    (mViewType == ViewType.VTLEFT ? 1 : 2),
                    RoundedBoard.AlignMode.RIGHT);
        }

        if (captionLayout != null && !TextUtils.isEmpty(mCaption)) {

            captionDrawX = startDrawX + BUBBLE_ARROW_WIDTH
                    + PADDING_CAPTION;
            // Centres the caption vertically in the bottom band. For example, a content height of
            // 400, a captionHeight of 70 and a layout height of 40 give a y of top + 330 + 15.
            captionDrawY = getTHLine() + getContentHeight()
                    - captionHeight + (captionHeight - captionLayout
                    .getHeight()) / 2;

            if (captionLayout != null) {

                canvas.save();
                canvas.translate(captionDrawX, captionDrawY);
                captionLayout.draw(canvas);
                canvas.restore();
            }
        }

        // The upload ring uses the same centring as the download ring and also requests a redraw
        // each frame while the outgoing message is SENDING or ERROR.
        if ((mMessageObject.getMessageContentBodyObject().getStatus()
                == OutgoingMessageStatusType.SENDING.getTypeCode() || mMessageObject
                .getMessageContentBodyObject().getStatus()
                == OutgoingMessageStatusType.ERROR.getTypeCode()) &&
                mMessageObject.getIsReceiver() == 0) {
            canvas.save();
            canvas.translate(startDrawX + BUBBLE_ARROW_WIDTH + (imageWidth
                            - PROGRESS_UPLOAD_SIZE) / 2,
                    (startDrawY + (getContentHeight() - captionHeight
                            - PROGRESS_UPLOAD_SIZE) / 2));
            progressUploadView.draw(canvas);
            invalidate();
            canvas.restore();
        }

        if (Configs.DEBUG_MODE) {

            DrawUtil.drawRect(canvas, -65536, DrawUtil
                    .makeRect(startDrawX, startDrawY,
                            startDrawX + bubbleWidth,
                            startDrawY + getContentHeight()));
        }
        // Popup bubbles skip the time and status line.
        if (!isPopup) {
            drawAutoStatusTime(canvas, bubbleWidth, getContentHeight());
        }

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

        if (changed || !wasLayout) {
            wasLayout = true;
        }
        CharSequence mCaptionLayout = mCaption == null ? "" : mCaption;
        captionLayout = StaticLayoutWithMaxLines
                .createStaticLayout(mCaptionLayout, captionPaint, getMaxCaptionWidth(),
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, MetricUtils.dpToPx(1), false,
                        TextUtils.TruncateAt.END,
                        getMaxCaptionWidth() - getMessageTimeWidth(), 2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (shouldKeepPhotoRatio()) {
            imageWidth = MeasureSpec.getSize(widthMeasureSpec) - (PADDING_COMMON * 2
                    + PHOTO_WIDTH - AVATAR_PADDING + Constants.PADDING_BACKGROUND_VS_PICTURE) * 2;
        } else {
            imageWidth = PHOTO_THUMB_DIMENSION;
        }
        bubbleWidth = imageWidth + (BUBBLE_ARROW_WIDTH + Constants.PADDING_BACKGROUND_VS_PICTURE) * 2;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPopup) {
            return super.onTouchEvent(event);
        } else if (mMessageObject == null || (mIMessageListener != null && !mIMessageListener
                .isSelectionMode())) {
            return super.onTouchEvent(event);
        }

        boolean result = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (mMessageObject.getMessageContentBodyObject().getStatus()
                == OutgoingMessageStatusType.ERROR.getTypeCode()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getAction()
                    == MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_DOWN
                    && event.getAction() != MotionEvent.ACTION_MOVE) {
                cancelCheckLongPress();
            }
        }
        // On ACTION_DOWN the hit order is the eye area, then the seen list, then the photo, then
        // caption links; the first match claims the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (reactionView.isInsideView(x, y)) {

                eyeviewPressed = true;
                result = true;
            } else if (reactionView.isInsideSeenListView(x, y)) {

                reactionviewPressed = true;
                result = true;
            } else if (photoThumb.isInsideImage(x, y)) {
                photoPressed = true;
                result = true;
            } else {
                result = onTouchLink(event, result);
            }
        } else if (photoPressed) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                photoPressed = false;

                playSoundEffect(SoundEffectConstants.CLICK);
                didClickPhoto();

            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                photoPressed = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!photoThumb.isInsideImage(x, y)) {
                    photoPressed = false;
                }
            }
        } else if (eyeviewPressed) {

            if (event.getAction() == MotionEvent.ACTION_UP) {

                eyeviewPressed = false;

                playSoundEffect(SoundEffectConstants.CLICK);

                // The seen list is loaded lazily from MessageDao by the message's send sequence
                // and cached on the message. Expansion toggles only when that list has at least
                // one entry and the finger lifts on the eye itself. The toggled state is stored on
                // the message so that updateMessageUI can restore it after rebinding.
                if (isGroup()) {
                    if (mMessageObject.getMessageSeenObjects() == null) {
                        if (mMessageObject.getMessageContentBodyObject() != null) {
                            ArrayList<MessageSeenObject> list =
                                    MessageDao.getInstance()
                                            .getMessageSeenList(
                                                    mMessageObject.getMessageContentBodyObject()
                                                            .getSeqSend());
                            if (list != null) {
                                mMessageObject.setMessageSeenObjects(list);
                            }
                        }
                    }
                    if (mMessageObject.getMessageSeenObjects() != null
                            && mMessageObject.getMessageSeenObjects().size() > 0) {

                        if (reactionView.isInsideEye(x, y)) {
                            reactionView
                                    .setSeenList(mMessageObject.getMessageSeenObjects());
                            mMessageObject.setShowReactionView(!mMessageObject.isShowReactionView());
                            reactionView.setExpanded(mMessageObject.isShowReactionView());
                            postInvalidate();
                            if (mOnUpdateStatusListener != null) {
                                mOnUpdateStatusListener
                                        .onUpdateShowTimeAndStatus(
                                                mMessageObject.isShowTimeAndStatus(),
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

                // The delegate is called only if the finger lifts still inside the seen list, and
                // only in groups.
                if (reactionView.isInsideSeenListView(x, y)) {
                    if (isGroup()) {
                        if (mMessageItemDelegate != null)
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
        } else if (pressedLink != null) {
            // On ACTION_UP, onTouchLink fires the click only if the span under the finger is the
            // one pressed on ACTION_DOWN.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                result = onTouchLink(event, result);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                resetPressedLink();
            }
        }
        // The long-press check starts only for an ACTION_DOWN this view claimed, and is cancelled
        // by any action other than ACTION_DOWN or ACTION_MOVE, such as UP or CANCEL.
        if (result && event.getAction() == MotionEvent.ACTION_DOWN) {
            startCheckLongPress();
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction()
                != MotionEvent.ACTION_MOVE) {
            cancelCheckLongPress();
        }
        if (!result) {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public ViewTypeRoundedBoard reactionViewType() {
        return reactionView.getType();
    }

    /**
     * Places the drawable at (x, y) at its intrinsic size; a 24x24 drawable at (10, 5) gets bounds
     * (10, 5, 34, 29).
     */
    public void setDrawableBounds(Drawable drawable, int x, int y) {
        setDrawableBounds(drawable, x, y, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Redraws so that the pressed state is shown right away.
        invalidate();
    }

    public boolean shouldKeepPhotoRatio() {
        // True only for an admin-flagged message with both parsed dimensions positive; the
        // positive check also keeps getContentHeight from dividing by a zero or -1 width.
        boolean bResult = false;
        try {
            if (isVodiAdmin && photoWidth > 0 && photoHeight > 0) {
                bResult = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bResult;
    }

    @Override
    public void updateMessageUI(MessageObject msgObj, boolean isChanged, boolean isTextChange,
            boolean isAvarChange, boolean isStatusChange, boolean isTypingChange,
            boolean isShowUnreadBadge, boolean isShowUrlPreview) {
        super.updateMessageUI(msgObj, isChanged, isTextChange, isAvarChange, isStatusChange,
                isTypingChange, isShowUnreadBadge, isShowUrlPreview);

        // Cleared on every bind so that a reused view never keeps the previous message's caption.
        mCaption = null;
        String currentCaption = msgObj.getMessageContentBodyObject().getCaption();

        // With a caption, the image receiver gets true for its last two corner flags; without one,
        // every flag is false.
        if (!TextUtils.isEmpty(currentCaption)) {
            mCaption = SpannableString.valueOf(currentCaption);

            photoThumb.setRoundCorner(false, false, true, true);
        } else {
            photoThumb.setRoundCorner(false, false, false, false);
        }

        if (msgObj.getIsReceiver() == 0) {
            captionPaint.setColor(-15329770);
        }

        // The photo size must be parsed here, before the next measure, because
        // shouldKeepPhotoRatio and getContentHeight read these fields.
        photoWidth = getPhotoWidth();
        photoHeight = getPhotoHeight();

        photoThumb.setCenterCrop(true);

        // The thumbnail is requested by a key built from the send sequence, so the image follows
        // the message rather than the view.
        photoThumb.setImage(null, ImageFetcher
                .buildMessageSeqKey(msgObj.getMessageContentBodyObject().getSeqSend(), true), null,
                200, null, null);


        // Restores the reaction board's expanded state from the message, so a rebound row looks as
        // it did before.
        if (msgObj.isShowReactionView()) {
            reactionView.setSeenList(msgObj.getMessageSeenObjects());
            reactionView.setExpanded(true);
        } else {
            reactionView.setExpanded(false);
        }


    }

    @Override
    public void updateTimeAndStatus(boolean isWastedTimeStuff) {
        super.updateTimeAndStatus(isWastedTimeStuff);
        if (mMessageObject.getIsReceiver() == 0) {
            final int status = mMessageObject.getMessageContentBodyObject().getStatus();
            if (status == OutgoingMessageStatusType.SENDING.getTypeCode()
                    || status == OutgoingMessageStatusType.ERROR.getTypeCode()) {
                progressUploadView.setVisibility(View.VISIBLE);
            } else {
                progressUploadView.setVisibility(View.GONE);
            }
        }
    }

    public void setDrawableBounds(Drawable drawable, int x, int y, int w, int h) {
        drawable.setBounds(x, y, x + w, y + h);
    }

    @Override
    public boolean getMediaType() {
        return true;
    }

    @Override
    public boolean isDraw2Line() {
        return false;
    }


    @Override
    public SpannableString getMessageText() {
        // Always null; the caption is kept in mCaption and drawn by this view itself.
        return null;
    }

}
