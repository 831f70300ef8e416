/*
 * Draws a horizontal pill shape filled orange with a soft dark shadow and outlined by a thin white
 * border. onDraw insets the shape by the shadow width on every side so the blurred shadow stays
 * inside the view's bounds. init switches the view to a software layer, which Android needs to
 * render a paint's shadow layer on shapes.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ViewBorderShadow extends View {
    public Paint mPaintShadow;
    public Paint borderPaint;

    public int mShadowWidth = MetricUtils.dpToPx(4);
    public int mBorderWidth = MetricUtils.dpToPx(1);

    public ViewBorderShadow(Context context) {
        super(context);
        init();
    }

    public ViewBorderShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewBorderShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        mPaintShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintShadow.setColor(Color.parseColor("#ef6c00"));
        setLayerType(LAYER_TYPE_SOFTWARE, mPaintShadow);
        mPaintShadow.setShadowLayer(mShadowWidth, 0.0f, 0.0f, Color.parseColor("#66000000"));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#ffffff"));
        borderPaint.setStrokeWidth(mBorderWidth);
    }

    /**
     * Each end cap is a half circle with radius cc, half the height, so the result is a pill only
     * when the width is at least the height. Example: y 0 and bottom 40 give cc 20, and the right
     * cap's oval spans from bottomx - 40 to bottomx.
     */
    private void drawRoundedRect(Canvas canvas, float x, float y, float bottomx, float bottomy) {
        RectF oval3 = new RectF();
        float cc = (bottomy - y) / 2;
        Path p3 = new Path();
        p3.moveTo(x + cc, y);
        p3.lineTo(bottomx - cc, y);
        oval3.set(bottomx - 2 * cc, y, bottomx , bottomy);
        p3.arcTo(oval3, 270f, 180f, false);
        p3.lineTo(x + cc, bottomy);
        oval3.set(x, y, x + 2 * cc, bottomy);
        p3.arcTo(oval3, 90f, 180f, false);
        canvas.drawPath(p3, mPaintShadow);

        // Draw the border

        float ovalWidth = bottomy - y - mBorderWidth;
        // The border path is inset by half the stroke so the stroke's outer edge lines up with the
        // filled shape; the cap ovals shrink by one stroke width to match, while the straight
        // edges keep the original cc offset.
        x += mBorderWidth / 2f;
        y += mBorderWidth / 2f;
        bottomx -= mBorderWidth / 2f;
        bottomy -= mBorderWidth / 2f;

        p3 = new Path();
        p3.moveTo(x + cc, y);
        p3.lineTo(bottomx - cc, y);
        oval3.set(bottomx - ovalWidth, y, bottomx , bottomy);
        p3.arcTo(oval3, 270f, 180f, false);
        p3.lineTo(x + cc, bottomy);
        oval3.set(x, y, x + ovalWidth, bottomy);
        p3.arcTo(oval3, 90f, 180f, false);
        canvas.drawPath(p3, borderPaint);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRoundedRect(canvas, mShadowWidth, mShadowWidth, getWidth() - mShadowWidth, getHeight() - mShadowWidth);
    }


}
