/*
 * Draws an audio message bubble on the canvas using the right-bubble background color. onDraw
 * anchors at the left edge for VTLEFT or the right edge for VTRIGHT and calls drawAudioInfo, which
 * draws the bubble path, play icon and duration text at full paint alpha and stores the icon's
 * rectangle in mPlayButtonBound. onDraw then offsets the returned size to position the
 * status/time, draws reactions under the bubble and overlays a highlight when selected.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.valretia.zippie.enums.DirectionPath;
import com.valretia.zippie.enums.ViewType;

/**
 * Message Audio View with Right Bubble
 *
 */
public class MessageItemAudioViewRight extends BaseMessageAudioView {

    public MessageItemAudioViewRight(Context context) {
        super(context);

        // The color is chosen before init() is called.
        BUBBLE_BACKGROUND_COLOR = RBUBBLE_BG_COLOR;
        init();
    }

    /**
     * Returns item width by content height. For VTRIGHT the anchor is the right edge, so the
     * bubble extends leftward from left.
     */
    private Size drawAudioInfo(Canvas canvas, int arrowDirection, int bubbleBackgroundColor, String content, int left, int top) {
        int offsetX = left;
        int drawY = top;

        if (mViewType == ViewType.VTRIGHT) {
            // Example: an anchor at 900 with an item width of 350 starts the bubble at x = 550.
            offsetX = left - getItemViewWidth();
        }

        // Draw background
        canvas.save();
        // Translation lets the path be drawn from the origin; restore brings back absolute
        // coordinates for the icon and text.
        canvas.translate(offsetX, drawY);
        mBubblePaint.setColor(bubbleBackgroundColor);

        DirectionPath arrowPosDirection = (mViewType == ViewType.VTRIGHT) ? DirectionPath.RIGHT : DirectionPath.LEFT;

        mPath.drawBubblePathv2(canvas, arrowDirection, getItemViewWidth(), getContentHeight(), 0, 1.5f, BaseItemView.RADIUS_FACTOR,
                mBubblePaint, arrowPosDirection);

        canvas.restore();

        int contentX = offsetX + BUBBLE_PADDING;
        int contentY = 0;
        int textX = contentX + TEXT_W_PADDING;
        int textY = 0;

        // Half the leftover height centers the icon: 64 − 48 = 16, shifted right by one bit gives
        // 8.
        int offset = (getContentHeight() - mPlayIcon.getHeight()) >> 1;
        contentY = drawY + offset;
        canvas.drawBitmap(mPlayIcon, textX, contentY, mPlayIconPaint);

        textX = textX + mPlayIcon.getWidth() + TEXT_W_PADDING;

        // Centers the text vertically. Example: height 64 with bounds from −24 to 0 gives
        // exactCenterY −12, so the baseline is 44 below drawY.
        textY = (int) (getContentHeight() / 2 - mTextBound.exactCenterY()) + drawY;
        canvas.drawText(content, textX, textY, mTextDurationPaint);

        // Overlays drawn only in debug mode: the midline, icon and text bounds, and the bubble
        // outline.
        if (Configs.DEBUG_MODE) {
            DrawUtil.drawHorizoltalLine(canvas, Color.DKGRAY, drawY + getContentHeight() / 2, getWidth());
            // Draw play icon bound
            Rect rect = new Rect();
            rect.set(contentX + TEXT_W_PADDING, contentY, contentX + TEXT_W_PADDING + mPlayIcon.getWidth(), contentY + mPlayIcon.getHeight());
            DrawUtil.drawRect(canvas, Color.RED, rect);

            // Draw duration bound
            rect.set(textX, textY - mTextBound.height(), textX + mTextBound.width(), textY);
            DrawUtil.drawRect(canvas, Color.RED, rect);

            // Draw bubble bound
            contentX -= BUBBLE_PADDING;
            rect.set(contentX, drawY, contentX + getItemViewWidth(), drawY + getContentHeight());
            DrawUtil.drawRect(canvas, Color.MAGENTA, rect);
        }

        // Update play button bound
        mPlayButtonBound.set(contentX + TEXT_W_PADDING, contentY, contentX + TEXT_W_PADDING + mPlayIcon.getWidth(),
                contentY + mPlayIcon.getHeight());

        // Return the size of text/image view
        drawRetryButton(canvas);

        // The size excludes the status/time and reactions; onDraw positions those from it.
        return new Size(getItemViewWidth(), getContentHeight());
    }

    private void drawRetryButton(Canvas canvas) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Size viewTextSize = null;
        if ((mViewType == ViewType.VTLEFT) && mContent != null) {
            drawX = getLVLine();
            drawY = getTHLine();

            // drawX and drawY are kept in fields after this call.
            viewTextSize = drawAudioInfo(canvas, isShowMarker, mBubbleBg, mContent, drawX, drawY);

            if (Configs.DEBUG_MODE) {
                Rect rect = DrawUtil.makeRect(drawX, drawY, drawX + viewTextSize.getWidth(), drawY + viewTextSize.getHeight());
                DrawUtil.drawRect(canvas, Color.GREEN, rect);
            }

            // Example: width 350, arrow 10 and padding 6 give 346; height 64 gives 58, placing the
            // status/time at drawX + 346, drawY + 58.
            viewTextSize.offset(-BaseItemView.BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING, -STATUS_TIME_PADDING);
            drawStatusTime(canvas, drawX + viewTextSize.getWidth(), drawY + viewTextSize.getHeight());
        } else if ((mViewType == ViewType.VTRIGHT) && (mContent != null)) {
            drawX = getRVLine();
            drawY = getTHLine();

            viewTextSize = drawAudioInfo(canvas, isShowMarker, mBubbleBg, mContent, drawX, drawY);

            if (Configs.DEBUG_MODE) {
                Rect rect = DrawUtil.makeRect(drawX, drawY, drawX + viewTextSize.getWidth(), drawY + viewTextSize.getHeight());
                DrawUtil.drawRect(canvas, Color.GREEN, rect);
            }

            viewTextSize.offset(-BaseItemView.BUBBLE_ARROW_WIDTH + STATUS_TIME_PADDING, -STATUS_TIME_PADDING);
            // Subtracting the adjusted width moves the status/time from the right anchor toward
            // the bubble's left side.
            drawX -= viewTextSize.getWidth();
            drawStatusTime(canvas, drawX, drawY + viewTextSize.getHeight());
        }

        // Draw reaction
        int reactionX = (mViewType == ViewType.VTLEFT) ? getLVLine() + BaseItemView.BUBBLE_ARROW_WIDTH : getRVLine() - BaseItemView.BUBBLE_ARROW_WIDTH;
        // Reactions go half of TEXT_H_PADDING below the content, one arrow width in from the
        // anchor line.
        int reactionY = getTHLine() + getContentHeight() + (BaseItemView.TEXT_H_PADDING / 2);
        drawReactionView(canvas, reactionX, reactionY, mViewType);

        // Drawn last so the highlight covers the bubble and reactions.
        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }
}
