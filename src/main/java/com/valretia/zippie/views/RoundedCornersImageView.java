/*
 * An image view that clips all its drawing to a rounded rectangle covering the whole view, using
 * the radius field, and then lets the superclass draw inside that clip.
 */
package com.valretia.zippie.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundedCornersImageView extends ImageViewRecyclable {

    public float radius = 5f;

    public RoundedCornersImageView(Context context) {
        super(context);
    }

    public RoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The path is rebuilt on every draw from the current size and radius, so changes to either
     * take effect at the next draw.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        Path pathClip = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        pathClip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(pathClip);
        super.onDraw(canvas);
    }

    public float getRadius() { return this.radius; }
    /**
     * Does not redraw by itself; the new radius applies at the next onDraw.
     */
    public void setRadius(float radius) { this.radius = radius; }
}
