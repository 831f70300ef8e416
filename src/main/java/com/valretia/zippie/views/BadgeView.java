package com.valretia.zippie.views;

import app.util.RandomUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class BadgeView extends View
{
    public Paint mTextPaint;
    public Paint mBadgePaint;

    public Rect mTxtRect = new Rect();

    public String mCount = "";
    public boolean mWillDraw = false;

    public BadgeView(Context context)
    {
        super(context);
        init(context);
    }

    public BadgeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        float textSize = MetricUtils.dpToPx(12);

        mBadgePaint = new Paint();
        mBadgePaint.setColor(Color.parseColor("#f44336"));
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
    }

    /**
     * Overriding draw without super skips the background and all children. Nothing is drawn while
     * mWillDraw is false.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas)
    {
        if (!mWillDraw)
        {
            return;
        }

        float width = getWidth();

        // One- and two-character counts get a circle sized from "99", so both have the same badge
        // size.
        if (mCount.length() <= 2)
        {
            mTextPaint.getTextBounds("99", 0, 2, mTxtRect);

            // radius is calculated by max width of two digits + padding
            float radius = (mTxtRect.width() + MetricUtils.dpToPx(4) * 2) / 2f;
            // The centre sits one radius right of the middle, so the circle's left edge is at
            // width / 2 - 1.
            float originCircleXPosition = width / 2 + radius - 1;
            float circleXPosition = originCircleXPosition;

            // Maintain the height of badge view
            // so we can use one layout for both single-digit and double-digits numbers
            int circleYPosition = MetricUtils.dpToPx(4) + mTxtRect.height();

            canvas.drawCircle(circleXPosition, circleYPosition, radius, mBadgePaint);

            // decide the center Y coordinate to draw the text
            float textPosY = circleYPosition + (mTxtRect.bottom - mTxtRect.top) / 2f;

            canvas.drawText(mCount, circleXPosition, textPosY, mTextPaint);
        }
        else
        {
            // Longer counts get a rounded rectangle sized to their actual text bounds.
            mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);

            // This is the centre x of the rectangle, by the same formula as the circle centre but
            // with this text's width.
            int originRight = (int) (width / 2 + (mTxtRect.width() + MetricUtils.dpToPx(4) * 2) / 2f - 1);
            int right = originRight;

            // Maintain the height of badge view
            // so we can use one layout for both single-digit and double-digits numbers
            int y = MetricUtils.dpToPx(4) + mTxtRect.height();


            // 1. First calculate the center coordinates (x and y) of badge view (Based on the center of original single digit position)
            // 2. using center coordinates to create a rect
            mTxtRect.set(right - mTxtRect.width() / 2 - MetricUtils.dpToPx(4), y - mTxtRect.height()
                            / 2 - MetricUtils.dpToPx(4), right + mTxtRect.width() / 2 + MetricUtils.dpToPx(4),
                    y + mTxtRect.height() / 2 + MetricUtils.dpToPx(4));

            canvas.drawRoundRect(new RectF(mTxtRect), MetricUtils.dpToPx(10),
                    MetricUtils.dpToPx(10), mBadgePaint);

            // This is the rectangle's centre x, which matches the CENTER text alignment.
            int x = mTxtRect.width() / 2;

            // use correct Y coordinate to draw the content
            int textPoxY = (int) (mTxtRect.height() / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2);

            canvas.drawText(mCount, mTxtRect.left + x, mTxtRect.top + textPoxY, mTextPaint);
        }
    }

    public void setCount(int mCount)
    {
        if (Configs.DEBUG_MODE)
        {
            // debug builds show a random count of random length
            StringBuilder countBuilder = new StringBuilder();
            for (int i = 0; i < RandomUtil.randomInclusive(4) + 1; i++)
            {
                countBuilder.append('9');
            }

            mCount = RandomUtil.randomInclusive(Integer.parseInt(countBuilder.toString()));
        }

        this.mCount = Integer.toString(mCount);
        // Zero or negative counts hide the badge.
        this.mWillDraw = mCount > 0;

        // postInvalidate lets setCount be called off the UI thread.
        postInvalidate();
    }
}
