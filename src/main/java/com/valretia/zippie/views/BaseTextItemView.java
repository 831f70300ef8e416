/*
 * Draws a block of styled text centred inside a translucent rounded bubble, optionally below a
 * timeline header. onMeasure must run before onDraw: it stores the view width, builds the text
 * layout at the viewport width and stores its height, and drawing reuses all three. The measured
 * height is PADDING_GROUP twice, VIEW_PADDING twice, the text height plus its vertical padding,
 * and the timeline block when one is shown. onDraw works out how far down the bubble starts, then
 * drawBubbleTextCenter sizes the bubble to the widest text line and centres it across the
 * viewport.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextPaint;

import com.valretia.zippie.enums.ViewType;

public class BaseTextItemView extends BaseItemView {
    public static final int VIEW_PADDING = MetricUtils.dpToPx(2);
    public static final int VIEW_W_PADDING = MetricUtils.dpToPx(10);
    public static final int TEXT_H_PADDING = MetricUtils.dpToPx(6);
    public static final int TEXT_W_PADDING = MetricUtils.dpToPx(8);
    /**
     * Recomputed on every bubble draw as half the viewport width.
     */
    public int LINE_CENTER;
    /**
     * Stays -1 until the first onMeasure call.
     */
    public int viewWidth = -1;
    public int measuredTextHeight = -1;
    public Paint mBaseBubblePaint;
    public TextPaint mBaseTextPaint;
    public SpannableString mContent;
    /**
     * Vertical offset of the bubble. onDraw resets it and then adds the timeline block, and
     * getTimeLinePadding returns the last value drawn.
     */
    public int topPadding = 0;

    public BaseTextItemView(Context context) {
        super(context);
        init();
    }

    private int getViewWidth() {
        return viewWidth;
    }

    /**
     * The bubble width comes from the widest laid-out line, not the layout width, so the bubble
     * fits the text. Example with VIEW_W_PADDING 20, TEXT_W_PADDING 16 and viewWidth 400: the
     * viewport is 328, LINE_CENTER is 164, a 100 px widest line gives w 132, sx = 20 + 16 + 164 -
     * 66 = 134, and the text starts at x 150.
     */
    public void drawBubbleTextCenter(Canvas canvas, int mode, int color, SpannableString text) {
        float width = 0;
        for (int i = 0; i < infoLayout.getLineCount(); i++) {
            float lineWidth = infoLayout.getLineWidth(i);
            if (lineWidth > width) {
                width = lineWidth;
            }
        }
        //get true size
        int bubbleW = Math.round(width);
        int h = measuredTextHeight;
        int w = bubbleW + TEXT_W_PADDING * 2;
        int bubbleH = h + TEXT_H_PADDING * 2;

        // The translation is undone before the text is drawn, so it only moves the bubble path,
        // which is built at the origin.
        canvas.save();
        LINE_CENTER = getSizeViewport() / 2;
        int sx = VIEW_W_PADDING + TEXT_W_PADDING + LINE_CENTER - w / 2;
        canvas.translate(sx, 0);

        //draw bubble
        mPath.build(mode, w, bubbleH, 0, TIMELINE_RADIUS_FACTOR);
        canvas.drawPath(mPath, mBaseBubblePaint);

        // Text bounds below are placed with sx added explicitly, because the canvas is no longer
        // translated.
        canvas.restore();
        //draw text
        if (Configs.DEBUG_MODE) {
            // Debug guides mark the top and bottom of the text area.
            DrawUtil.drawHorizoltalLine(canvas, TEXT_H_PADDING, getWidth());
            DrawUtil.drawHorizoltalLine(canvas, TEXT_H_PADDING + measuredTextHeight, getWidth());
        }
        int left = sx + TEXT_W_PADDING;
        int top = TEXT_H_PADDING;
        this.infoLayout.setBounds(left, top,
                left + this.infoLayout.getWidth(),
                top + this.infoLayout.getHeight());
        this.infoLayout.draw(canvas);
    }

    @Override
    public int getContentHeight() {
        //measured text height plus vertical text padding
        return measuredTextHeight + TEXT_H_PADDING * 2;
    }

    @Override
    public int getSizeViewport() {
        return getViewWidth() - (VIEW_W_PADDING * 2 + TEXT_W_PADDING * 2);
    }

    @Override
    public SpannableString getMessageText() {
        return null;
    }

    public int getTimeLinePadding() {
        return topPadding;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.VTNONE;
    }

    /**
     * Each object is only created when null, so repeated calls keep existing paints. The text size
     * is 12dp times the system font scale.
     */
    public void init() {
        if (mPath == null)
            mPath = new BubblePath();
        if (mBaseBubblePaint == null) {
            mBaseBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBaseBubblePaint.setStyle(Paint.Style.FILL);
            mBaseBubblePaint.setColor(Color.parseColor("#66000000"));
        }
        if (mBaseTextPaint == null) {
            mBaseTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            mBaseTextPaint.setColor(Color.WHITE);
            mBaseTextPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
            mBaseTextPaint.setTextSize(MetricUtils.dpToPx(12) * 1.0F * getScaleFontSizeSystem());
        }
    }

    public void initView(SpannableString mContent) {
        this.mContent = mContent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        if (Configs.DEBUG_MODE) {
            int width = getWidth();
            int height = getHeight();
            if (Configs.DEBUG_MODE) {
                DrawUtil.drawHorizoltalLine(canvas, PADDING_GROUP, width);
                DrawUtil.drawHorizoltalLine(canvas, height - PADDING_GROUP, width);
            }
        }
        // The offset starts again from PADDING_GROUP on every draw, so it does not grow from frame
        // to frame.
        topPadding = PADDING_GROUP;
        if (drawTimeLine && mTimeLineText != null) {
            drawTimeLine(canvas, topPadding, mTimeLineText);
            topPadding += Theme.getVisibleTimeLineHeight() + TIMELINE_H_PADDING * 2;
            if (Configs.DEBUG_MODE) {
                DrawUtil.drawHorizoltalLine(canvas, topPadding, getWidth());
            }
        }

        // Moves the origin to the top of the bubble.
        canvas.translate(0, topPadding + VIEW_PADDING);
        drawBubbleTextCenter(canvas, 8, Color.parseColor("#d1e4f5"), mContent);

        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Reads mContent, so initView must be called before measuring. The width given is the
        // viewport, not the full view width.
        infoLayout = LayoutCache.getInstance().createLayoutFor(mContent, mBaseTextPaint, getSizeViewport());
        measuredTextHeight = infoLayout.getHeight();
        int timelineStack = 0;
        // The timeline block adds height only outside popups and when drawTimeLine is set.
        if (!isPopup && drawTimeLine) {
            timelineStack = Theme.getVisibleTimeLineHeight() + TIMELINE_H_PADDING * 2;
        }

        // A GONE view keeps its width but takes no height.
        if (getVisibility() == GONE) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), PADDING_GROUP * 2 + VIEW_PADDING * 2 + getContentHeight() + timelineStack);
        }
    }

    @Override
    public void resetFontSizeOpenPopup() {
        super.resetFontSizeOpenPopup();
        // The parent resets the font first, and this reapplies the scaled 12dp size. The layout
        // picks it up when it is rebuilt on the next measure.
        mBaseTextPaint.setTextSize(MetricUtils.dpToPx(12) * 1.0F * getScaleFontSizeSystem());
    }

}
