/*
 * Draws a filled bubble shape with a triangular pointer at the bottom centre and a line of white
 * text centred over the bubble body. onMeasure caches the measured size, onLayout rebuilds the
 * BubblePath from that size, and onDraw paints the path, the pointer and the text in that order.
 * In mode 8 the bubble is built shorter by the pointer height and drawn offset by the padding.
 * setContent, setDrawBubbleMode and setTextSize change the drawing state and request a redraw.
 */
package com.valretia.zippie.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * Bubble count view
 */
public class BadgeCounterView extends RelativeLayout
{
    public static final int DEFAULT_BG_COLOR = 0xFF008CEB;

    /**
     * Must stay non-null, because onDraw measures and draws it on every frame.
     */
    public String content = "1:00";
    /**
     * mWidth and mHeight are set only in onMeasure and are read by onDraw to place the pointer and
     * centre the text.
     */
    public int mWidth;
    public int mHeight;
    public BubblePath mPath;
    public Paint mBubblePaint;
    /**
     * Set to 8 by init; onLayout and onDraw compare against 8 to choose the shorter,
     * padding-offset bubble.
     */
    public int mMode;
    public int mArrowHeight;
    public Paint moneyAmountTextPaint;


    public BadgeCounterView(Context context)
    {
        super(context);
        init();
    }

    public BadgeCounterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BadgeCounterView(Context context, AttributeSet attrs,
                            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setColor(DEFAULT_BG_COLOR);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        if (moneyAmountTextPaint == null)
        {
            moneyAmountTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            moneyAmountTextPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Medium" +
                    ".ttf"));
            moneyAmountTextPaint.setTextSize(MetricUtils.dpToPx(37));
            moneyAmountTextPaint.setColor(DEFAULT_BG_COLOR);
            moneyAmountTextPaint.setTextAlign(Paint.Align.LEFT);
        }

        // The pointer height is reserved at the bottom: onLayout subtracts it in mode 8, and text
        // centring subtracts it in every mode.
        mArrowHeight = MetricUtils.dpToPx(16);

        if (mPath == null)
        {
            mPath = new BubblePath();
            mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBubblePaint.setColor(DEFAULT_BG_COLOR);
            mBubblePaint.setStyle(Paint.Style.FILL);
            mMode = 8;
        }

        // A RelativeLayout is a ViewGroup, which skips onDraw by default, so this flag must be
        // cleared for the bubble to appear.
        this.setWillNotDraw(false);
    }

    /**
     * A new Paint and Path are allocated on each call; the three points are joined and closed into
     * one filled triangle.
     */
    public void drawTriangle(Point point1, Point point2, Point point3, int color, Canvas canvas)
    {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(point1.x, point1.y);
        path.lineTo(point2.x, point2.y);
        path.lineTo(point3.x, point3.y);
        path.close();

        canvas.drawPath(path, paint);
    }

    public String getContent()
    {
        return content;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (mMode == 8)
        {
            // The translation shifts the path, which is built from the origin, inside the padding;
            // restore keeps that shift off the pointer and the text.
            canvas.save();
            canvas.translate(this.getPaddingLeft(), this.getPaddingTop());
            canvas.drawPath(mPath, mBubblePaint);
            canvas.restore();
        }
        else
        {
            canvas.drawPath(mPath, mBubblePaint);
        }


        // The pointer base spans 20% of the width, centred, and its apex sits at the bottom
        // centre. With mWidth 200, mHeight 120 and mArrowHeight 40, the points are (80,80),
        // (100,120) and (120,80).
        drawTriangle(new Point((int) (mWidth / 2 - 0.2f * mWidth / 2), mHeight - mArrowHeight),
                new Point(mWidth / 2, mHeight),
                new Point((int) (mWidth / 2 + 0.2f * mWidth / 2), mHeight - mArrowHeight),
                DEFAULT_BG_COLOR, canvas);

        // The rect starts at zero, so right and bottom first hold the text width and height. Left
        // and top then become centring offsets: with mWidth 200 and a text width of 80, left is
        // 60; with mHeight 120, arrow 40 and a text height of 50, top is 15.
        RectF rectF = new RectF();
        rectF.right = moneyAmountTextPaint.measureText(content, 0, content.length());
        rectF.bottom = moneyAmountTextPaint.descent() - moneyAmountTextPaint.ascent();

        rectF.left += (mWidth - rectF.right) / 2.0f;
        rectF.top += (mHeight - mArrowHeight - rectF.bottom) / 2.0f;

        // This replaces the blue set in init with white on every draw. Because ascent is negative,
        // top minus ascent is the baseline that places the glyph tops at rect top.
        moneyAmountTextPaint.setColor(Color.WHITE);
        canvas.drawText(content, rectF.left, rectF.top - moneyAmountTextPaint.ascent(), moneyAmountTextPaint);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mMode == 8)
            height -= mArrowHeight;
        // The path is rebuilt on each layout pass from the measured size, with the height already
        // reduced in mode 8.
        mPath.build(mMode, width, height, 0, MetricUtils.dpToPx(20));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // This sets the size super already measured; the call exists to cache mWidth and mHeight
        // for onDraw.
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setContent(String content)
    {
        this.content = content;
        this.invalidate();
    }

    /**
     * Only a redraw is requested, while the mode-8 height adjustment is applied in onLayout, so a
     * shape change from the new mode appears after the next layout pass.
     */
    public void setDrawBubbleMode(int mode, int paintColor)
    {
        mMode = mode;
        mBubblePaint.setColor(paintColor);
        this.invalidate();
    }

    /**
     * The argument is in dp and is converted to pixels with the display metrics before it reaches
     * the text paint.
     */
    public void setTextSize(int dbSize)
    {
        moneyAmountTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dbSize,
                getContext().getResources().getDisplayMetrics()));

        invalidate();
    }
}
