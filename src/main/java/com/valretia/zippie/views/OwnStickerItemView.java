/*
 * Draws a sticker message inside the chat list. updateMessageUI sets the sticker size from the
 * viewport and from the width and height stored in the message, then loads the image. onDraw
 * places the sticker: at the top line in popup mode (below the partner name for groups), or else
 * on the trailing or leading side. For received messages whose sticker file is not yet on disk, it
 * draws a download indicator over the sticker. It then draws reactions, status and time, and the
 * selection highlight. The image receiver and the indicator are given the window attach and detach
 * events.
 */
package com.valretia.zippie.views;

import app.image.ImageProcessor;
import app.util.FileUtils;
import app.image.cache.ImageFetcher;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.ViewType;

import io.miltec.vodi.R;

public class OwnStickerItemView extends BaseItemView {
    /**
     * The sticker width is never wider than 250 dp, however wide the viewport is.
     */
    public static final int OWN_STICKER_WIDTH = MetricUtils.dpToPx(250);
    public int mMessageMaxWidth;

    public int stickerWidth;
    public int stickerHeight;

    public ImageReceiverV2 stickerView;
    public CircularProgressView progressDownloadView;

    public int startDrawX;
    public int startDrawY;

    /**
     * Returns -1 when the stored height is missing or not a number; updateMessageUI treats any
     * value that is not positive as unknown.
     */
    private int getStickerHeight(MessageObject msg) {
        int height = -1;
        try {
            height = Integer.parseInt(msg.getMessageContentBodyObject().getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    private int getStickerWidth(MessageObject msg) {
        int width = -1;
        try {
            width = Integer.parseInt(msg.getMessageContentBodyObject().getWidth());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    public OwnStickerItemView(Context context) {
        super(context);
        init();
    }

    @Override
    public SpannableString getMessageText() {
        return null;
    }

    /**
     * Sticker size
     * @return Sticker size + partner's name
     */
    @Override
    public int getContentHeight() {
        int h = 0;
        // In a popup group, the partner name and its padding sit above the sticker, matching the
        // offset onDraw adds before drawing.
        if (isPopup && isGroup()) {
            h += Theme.getPartnerNameHeight(mPartnerName, -1) + TEXT_H_PADDING;
        }
        return h + stickerHeight;
    }

    /**
     * Create Object Instances
     */
    public void init() {
        // The image receiver is made only once, but each call to init makes a new progress view.
        if (stickerView == null) {
            stickerView = new ImageReceiverV2(this);
        }

        progressDownloadView = new CircularProgressView(getContext());
        progressDownloadView.setBound(PROGRESS_DOWNLOAD_SIZE);
        progressDownloadView.setColor(ContextCompat.getColor(mContext, R.color.message_bg_icon_add_press_col));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        stickerView.onAttachedToWindow();
        // Only received messages (isReceiver == 1) start the indicator animation, because only
        // they draw it in onDraw.
        if (mMessageObject != null && mMessageObject.getIsReceiver() == 1) {
            progressDownloadView.startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stickerView.onDetachedFromWindow();
        progressDownloadView.stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // In popup mode the sticker starts at x = 0 on the top line, whatever the message side.
        if (isPopup) {
            startDrawX = 0;
            startDrawY = getTHLine();

            if (isGroup()) {
                drawPartnerName(canvas, startDrawX + BUBBLE_ARROW_WIDTH - AVATAR_PADDING, startDrawY);
                // translate
                startDrawY += Theme.getPartnerNameHeight(mPartnerName) + TEXT_H_PADDING;
            }
        } else {
            // A sent message (isReceiver == 0) is right-aligned, so drawing starts one sticker
            // width before the right line.
            if (mMessageObject.getIsReceiver() == 0) {
                // Draw in trailing side
                startDrawX = getRVLine() - stickerWidth;
                startDrawY = getTHLine();
            } else {
                // Draw in leading side
                startDrawX = getLVLine();
                startDrawY = getTHLine();
            }
        }

        // add icon download
        if (mMessageObject.getIsReceiver() == 1) {
            boolean isGif = mMessageObject.getMessageContentBodyObject().isGif();
            String extension = isGif ? "gif" : "png";
            // The download check looks for the sticker file resolved from its sequence and its gif
            // or png type; the indicator shows only while that file is absent.
            boolean exists = FileUtils.exists(ImageProcessor.resolvePath(mMessageObject.getMessageContentBodyObject().getSeqSend(), isGif));
            if (!exists) {
                canvas.save();
                // Centres the indicator across the sticker and places it half the content height
                // down; with a sticker 600 wide and an indicator 100 wide, x = startDrawX + 250.
                canvas.translate(startDrawX + (stickerWidth - PROGRESS_DOWNLOAD_SIZE) / 2, startDrawY + getContentHeight() / 2);
                progressDownloadView.draw(canvas);
                // Asks for another frame, so the indicator keeps being redrawn until the file
                // exists.
                invalidate();
                canvas.restore();
            }
        }

        // Coordinates are set on every draw because startDrawX and startDrawY depend on the popup
        // and side branches above.
        stickerView.setImageCoords(startDrawX, startDrawY, stickerWidth, stickerHeight);
        stickerView.draw(canvas);

        // Draw reaction area
        int reactionStartX;
        // Reactions start one arrow width inward from the left or right line, below the sticker
        // plus half the text padding.
        if (mViewType == ViewType.VTLEFT) {
            reactionStartX = getLVLine() + BUBBLE_ARROW_WIDTH;
        } else {
            reactionStartX = getRVLine() - BUBBLE_ARROW_WIDTH;
        }
        drawReactionView(canvas,
                reactionStartX,
                startDrawY + stickerHeight + TEXT_H_PADDING / 2,
                mViewType);

        // draw status and time
        if (!isPopup) {
            // Status and time are placed past the sticker width plus two arrow widths, at the
            // sticker height.
            int startTimeAndStatusX = stickerWidth + (BUBBLE_ARROW_WIDTH * 2);
            drawAutoStatusTime(canvas, startTimeAndStatusX, stickerHeight);
        }

        // draw highlight
        if (isSelected) {
            // The highlight is drawn last, so it covers the sticker and everything else drawn
            // above.
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // With no message bound, wasLayout is left unset.
        if (mMessageObject == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }

        // Once the first layout is done, later layouts with no size change return at once.
        if (!changed && wasLayout) {
            return;
        }
        wasLayout = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void updateMessageUI(MessageObject messageObject, boolean isPopup, boolean isFoot, boolean useFoot,
                                boolean showPartnerAvatar, boolean isMsgTimeVisible, boolean isSpecialJump, boolean isHighlight) {
        super.updateMessageUI(messageObject, isPopup, isFoot, useFoot, showPartnerAvatar, isMsgTimeVisible, isSpecialJump,
                isHighlight);

        // decide size of sticker
        mMessageMaxWidth = getSizeViewport();
        // Width is the smaller of 250 dp and the viewport; a 500 px viewport with 250 dp at 750 px
        // gives 500.
        stickerWidth = OWN_STICKER_WIDTH > mMessageMaxWidth ? mMessageMaxWidth : OWN_STICKER_WIDTH;
        if (getStickerWidth(mMessageObject) > 0 && getStickerHeight(mMessageObject) > 0) {
            // Keeps the stored aspect ratio using integer math; a width of 600 with a stored 300 x
            // 200 gives 600 * 200 / 300 = 400.
            stickerHeight = stickerWidth * getStickerHeight(mMessageObject) / getStickerWidth(mMessageObject);
        } else {
            // When either stored size is unknown or not positive, the sticker is drawn square.
            stickerHeight = stickerWidth;
        }

        // update sticker image
        boolean isGif = messageObject.getMessageContentBodyObject().isGif();
        String extension = isGif ? "gif" : "png";
        // Both keys come from the same sequence, differing only in the boolean flag, and are
        // passed with the gif or png extension.
        stickerView.setImage(null,
                ImageFetcher.buildStickerDetailKey(messageObject.getMessageContentBodyObject().getSeqSend(), false),
                null,
                200,
                ImageFetcher.buildStickerDetailKey(messageObject.getMessageContentBodyObject().getSeqSend(), true),
                null,
                extension);
    }
}
