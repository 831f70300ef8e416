/*
 * Clips the inherited image drawing to a circle centered in the view, rebuilt on each draw.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * An image cut to the largest circle that fits the view, as avatars are shown.
 */
public class CircularImageView extends ImageViewRecyclable {

    public final Path circlePath = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        circlePath.reset();
        // The radius is half the shorter side: a 100×60 view gets a circle of radius 30 at (50,
        // 30).
        circlePath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring after super.onDraw keeps the clip from reaching
        // later drawing.
        int save = canvas.save();
        canvas.clipPath(circlePath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
