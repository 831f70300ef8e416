/*
 * Draws an audio message bubble directly on the canvas and dims its parts when the file is not
 * downloaded. onDraw picks the anchor from mViewType: the left edge for VTLEFT, the right edge for
 * VTRIGHT. It then calls drawAudioInfo, which draws the bubble path, play icon and duration text
 * and records the icon's rectangle in mPlayButtonBound. onDraw uses the returned size to place the
 * status/time next to the bubble, then draws the reaction row below it and a highlight when
 * selected.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.valretia.zippie.enums.DirectionPath;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.log.ZippiLog;

/**
 * Message Audio View with Left Bubble
 *
 */
public class MessageItemAudioViewLeft extends BaseMessageAudioView {

    public MessageItemAudioViewLeft(Context context) {
        super(context);

        // The bubble color is assigned before init() runs.
        BUBBLE_BACKGROUND_COLOR = LBUBBLE_BG_COLOR;
        init();
    }

    /**
     * left/top is the anchor; for VTRIGHT, left is the bubble's right edge. Returns item width by
     * content height.
     */
    private Size drawAudioInfo(Canvas canvas, int arrowDirection, int bubbleBackgroundColor, String content, int left, int top) {
        int offsetX = left;
        int drawY = top;

        if (mViewType == ViewType.VTRIGHT) {
            // Example: with left = 700 and an item width of 400, the bubble starts at x = 300.
            offsetX = left - getItemViewWidth();
        }

        // Draw background
        canvas.save();
        // The path is drawn at the origin of the translated canvas; restore returns to absolute
        // coordinates before the icon and text are drawn.
        canvas.translate(offsetX, drawY);
        mBubblePaint.setColor(bubbleBackgroundColor);

        DirectionPath arrowPosDirection = (mViewType == ViewType.VTRIGHT) ? DirectionPath.RIGHT : DirectionPath.LEFT;

        mPath.drawBubblePathv2(canvas, arrowDirection, getItemViewWidth(), getContentHeight(), 0, 1.5f, BaseItemView.RADIUS_FACTOR,
                mBubblePaint, arrowPosDirection);

        mBubblePaint.setAlpha(isFileDownloaded ? 255 : (int) (255 * 0.4));
        canvas.restore();

        int contentX = offsetX + BUBBLE_PADDING;
        int contentY = 0;
        int textX = contentX + TEXT_W_PADDING;
        int textY = 0;

        // Centers the icon vertically: a content height of 60 and an icon height of 40 give an
        // offset of 10.
        int offset = (getContentHeight() - mPlayIcon.getHeight()) >> 1;
        contentY = drawY + offset;
        // When the file is not downloaded, alpha is 102 (255 × 0.4, truncated), for the icon and
        // text alike.
        mPlayIconPaint.setAlpha(isFileDownloaded ? 255 : (int) (255 * 0.4));
        canvas.drawBitmap(mPlayIcon, textX, contentY, mPlayIconPaint);

        textX = textX + mPlayIcon.getWidth() + TEXT_W_PADDING;

        // Subtracting the bounds' center from half the height centers the text on its baseline.
        // Example: height 60 with bounds from −20 to 0 gives exactCenterY −10 and a baseline 40
        // below drawY.
        textY = (int) (getContentHeight() / 2 - mTextBound.exactCenterY()) + drawY;
        mTextDurationPaint.setAlpha(isFileDownloaded ? 255 : (int) (255 * 0.4));
        canvas.drawText(content, textX, textY, mTextDurationPaint);

        // Debug-only overlays: the midline, icon and text bounds, and the bubble outline.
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
        return new Size(getItemViewWidth(), getContentHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Size viewTextSize = null;
        if ((mViewType == ViewType.VTLEFT) && mContent != null) {
            // drawX and drawY are fields, so the last anchor stays set after onDraw returns.
            drawX = getLVLine();
            drawY = getTHLine();

            // showLog is turned on again by resetDataView.
            if (showLog) {
                ZippiLog.i("========> onDraw - mContent: " + mContent + ", isShowMarker: " + isShowMarker);
            }
            viewTextSize = drawAudioInfo(canvas, isShowMarker, mBubbleBg, mContent, drawX, drawY);

            if (Configs.DEBUG_MODE) {
                Rect rect = DrawUtil.makeRect(drawX, drawY, drawX + viewTextSize.getWidth(), drawY + viewTextSize.getHeight());
                DrawUtil.drawRect(canvas, Color.GREEN, rect);
            }

            // Example: width 400, arrow width 10 and padding 8 give 398; height 60 gives 52, so
            // the status/time is drawn at drawX + 398, drawY + 52.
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
            // For the right anchor, drawX is moved left by the adjusted width, so the status/time
            // starts near the bubble's left side.
            drawX -= viewTextSize.getWidth();
            drawStatusTime(canvas, drawX, drawY + viewTextSize.getHeight());
        }

        // Draw reaction
        int reactionX = (mViewType == ViewType.VTLEFT) ? getLVLine() + BaseItemView.BUBBLE_ARROW_WIDTH : getRVLine() - BaseItemView.BUBBLE_ARROW_WIDTH;
        // Reactions sit half of TEXT_H_PADDING below the content, shifted one arrow width inward
        // from the anchor line.
        int reactionY = getTHLine() + getContentHeight() + (BaseItemView.TEXT_H_PADDING / 2);
        drawReactionView(canvas, reactionX, reactionY, mViewType);

        // The highlight is drawn last, so it covers everything above.
        if (isSelected) {
            canvas.drawRect(viewRect, mHighlightPaint);
        }
    }

    /**
     * With mContent null, onDraw skips the bubble and status until new content is set; logging
     * resumes on the next draw.
     */
    public void resetDataView() {
        showLog = true;
        mContent = null;
        isShowMarker = 0;
    }
}
