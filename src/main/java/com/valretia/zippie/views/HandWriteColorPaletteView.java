/*
 * Paints a speech-bubble background behind its children: a rounded body with a small downward
 * triangle centered under it, both in the same fill color. onMeasure lets RelativeLayout measure
 * first, then adds an arrow band of 2/33 of that height and rebuilds both paths from the new size.
 * onDraw paints only once those paths are non-empty, which is after the first measure.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HandWriteColorPaletteView extends RelativeLayout {
    /**
     * Corner radius of the body, and also the height of the strip left unpainted above the body's
     * top edge.
     */
    public static final int OFFSET = 15;
    public static final int DEFAULT_BG_COLOR = Color.parseColor("#dddddd");
    public Paint mTransparentPaint;
    public Paint mTrianglePaint;
    public int mWidth;
    public int mHeight;
    public int mArrowHeight;
    public Path path = new Path();
    public Path path_triangle = new Path();
    public Point p1, p2, p3;

    public HandWriteColorPaletteView(Context ctx) {
        super(ctx);
        init();
    }

    public HandWriteColorPaletteView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init();
    }

    public HandWriteColorPaletteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The body's top edge runs at y = OFFSET, each corner is a quarter arc of radius OFFSET, and
     * its bottom sits at mHeight - mArrowHeight, where the triangle's base begins. With mWidth
     * 1080 and a measured height of 330, mArrowHeight is 20 and mHeight 350. The base then runs
     * from x 508 to 571 at y 330, with the tip at (540, 350).
     */
    private void createPath() {
        Rect rect = new Rect(0, 0, mWidth, mHeight - mArrowHeight);

        int t = OFFSET * 2;

        RectF rect_ = new RectF(rect);
        rect_.inset(OFFSET, OFFSET);

        path.reset();
        // TOP
        path.moveTo(OFFSET, OFFSET);
        path.lineTo(rect.width() - OFFSET, OFFSET);

        // RIGHT TOP
        path.arcTo(new RectF(rect.right - t, OFFSET, rect.right, OFFSET + t), 270, 90);
        path.lineTo(rect.width(), rect.height() - OFFSET);

        // RIGHT BOTTOM
        path.arcTo(new RectF(rect.right - t, rect.bottom - t, rect.right, rect.bottom), 0, 90);
        path.lineTo(OFFSET, rect.height());

        // LEFT BOTTOM
        path.arcTo(new RectF(0, rect.bottom - t, t, rect.bottom), 90, 90);

        // LEFT TOP
        path.lineTo(0, OFFSET);
        path.arcTo(new RectF(0, OFFSET, t, OFFSET + t), 180, 90);

        path.close();

        p1 = new Point((int) ((mWidth / 2) - (mWidth * 0.05882353f / 2)), mHeight - mArrowHeight);
        p2 = new Point(mWidth / 2, mHeight);
        p3 = new Point((int) ((mWidth / 2) + (mWidth * 0.05882353f / 2)), mHeight - mArrowHeight);

        path_triangle.reset();
        path_triangle.setFillType(Path.FillType.EVEN_ODD);
        path_triangle.moveTo(p1.x, p1.y);
        path_triangle.lineTo(p2.x, p2.y);
        path_triangle.lineTo(p3.x, p3.y);
        path_triangle.close();
    }


    private void init() {
        // A layout without a background skips onDraw unless told otherwise.
        setWillNotDraw(false);
        mTransparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentPaint.setStrokeWidth(1);
        mTransparentPaint.setColor(DEFAULT_BG_COLOR);
        mTransparentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTransparentPaint.setAntiAlias(true);

        mTrianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrianglePaint.setStrokeWidth(1);
        // Same color as the body, so the pointer and the body read as one shape.
        mTrianglePaint.setColor(DEFAULT_BG_COLOR);
        mTrianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTrianglePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skips drawing until onMeasure has built the paths.
        if (path == null || path.isEmpty())
            return;

        if (path_triangle == null || path_triangle.isEmpty())
            return;

        canvas.drawPath(path, mTransparentPaint);
        canvas.drawPath(path_triangle, mTrianglePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = getMeasuredWidth();
        // The arrow band is derived from the height RelativeLayout measured, before the band is
        // added to it.
        mArrowHeight = (int) (getMeasuredHeight() * 2f / 33f);
        mHeight = getMeasuredHeight() + mArrowHeight;

        // The children were measured against the smaller height, so the extra band at the bottom
        // holds only the pointer.
        setMeasuredDimension(mWidth, mHeight);
        createPath();
    }
}
