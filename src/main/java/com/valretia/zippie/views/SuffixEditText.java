/*
 * Edit field that, in amount mode, draws a currency suffix after the typed text, using its own
 * grey Roboto paint. The suffix comes from the view's tag and defaults to "USD". Its x depends on
 * the horizontal gravity. For number input, the canvas is shifted by scrollX, which cancels the
 * view's scroll offset while drawing the suffix.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

public class SuffixEditText extends AppCompatEditText {
    public float mSpaceWidth = 0f;
    public Paint mPaint;

    public void setAmountMode(boolean amountMode) {
        this.mAmountMode = amountMode;
    }

    public boolean mAmountMode = false;

    public SuffixEditText(Context context) {
        super(context);
        init();
    }


    public SuffixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuffixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Paint getPaintDefaultStyle(int color) {
        Paint p = new Paint();
        p.setColor(color);
        p.setStyle(Paint.Style.STROKE);
        return p;

    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(MetricUtils.ptToPx(23));
        mPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf"));
        mPaint.setColor(Color.parseColor("#666666"));
        // The gap before the suffix in centered layout is twice the width of a space in the suffix
        // paint.
        mSpaceWidth = 2*mPaint.measureText(" ");
    }

    public void drawVerticalLine(Canvas canvas, int color, int x, int height) {
        // A new stroke Paint is built on each call; it is only used for the debug center line.
        Paint p = getPaintDefaultStyle(color);
        canvas.drawLine(x, 0, x, height, p);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Masking with TYPE_MASK_CLASS isolates the input class, so only number fields match.
        int inputType = getInputType() & InputType.TYPE_MASK_CLASS;
        // x stays 0 for gravities other than START or CENTER_HORIZONTAL, so the suffix is drawn at
        // the left edge.
        float x = 0;
        if (inputType == InputType.TYPE_CLASS_NUMBER) {
            canvas.translate(getScrollX(), 0);
        }
        if (mAmountMode) {
            int cX = getWidth()/2;

            if (Configs.DEBUG_MODE) {
                drawVerticalLine(canvas, Color.GRAY, cX, getHeight());
            }

            String str = getText().toString();
            // Empty text gets no suffix.
            if (!"".equals(str)) {
                // currency suffix comes from the view's tag
                String suffix = (String) getTag();
                if (suffix == null) {
                    suffix = "USD";
                }

                // Only the horizontal part of the gravity is compared, so combined values such as
                // START | CENTER_VERTICAL still match.
                int hGravity = getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
                if (hGravity == Gravity.START) {
                    // With START gravity, the suffix follows the text plus one space, measured
                    // with the field's own paint.
                    x = getPaint().measureText(str + " ");
                } else if (hGravity == Gravity.CENTER_HORIZONTAL) {
                    // Centered text ends at cX + width/2: with view width 400 and text width 80,
                    // the suffix starts at 240 + mSpaceWidth.
                    x = cX + getPaint().measureText(str)/2 + mSpaceWidth;
                }
                // getLineBounds returns the first line's baseline, so the suffix shares the text's
                // baseline.
                canvas.drawText(suffix, x, getLineBounds(0, null), mPaint);
            }
        }
    }
}
