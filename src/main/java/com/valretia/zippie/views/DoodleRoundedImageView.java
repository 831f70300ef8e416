/*
 * The setters store corner radii and border settings and ask for a redraw; onDraw clips the
 * inherited image drawing to a rounded rectangle of the view's size, then strokes the border over
 * it outside the clip.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * An image with each corner rounded by its own radius and an optional border, as the chat's
 * photo, doodle, video and location bubbles show it.
 */
public class DoodleRoundedImageView extends ImageViewRecyclable {

  public final float[] radii = new float[8];
  public final Path clipPath = new Path();
  public final RectF rect = new RectF();
  public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public ColorStateList borderColor = ColorStateList.valueOf(Color.TRANSPARENT);
  public float borderWidth;

  public DoodleRoundedImageView(Context context) {this(context, null);}

  public DoodleRoundedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    borderPaint.setStyle(Paint.Style.STROKE);
  }

  public void setCornerRadius(int topLeft, int topRight, int bottomLeft, int bottomRight) {
    // Path.addRoundRect reads x/y pairs clockwise from the top left, so bottom right fills slots
    // 4–5 and bottom left slots 6–7, unlike the parameter order.
    radii[0] = radii[1] = topLeft;
    radii[2] = radii[3] = topRight;
    radii[4] = radii[5] = bottomRight;
    radii[6] = radii[7] = bottomLeft;
    invalidate();
  }

  public void setBorderColor(ColorStateList colors) {
    // Null falls back to transparent so onDraw can always read a color.
    borderColor = colors != null ? colors : ColorStateList.valueOf(Color.TRANSPARENT);
    invalidate();
  }

  public void setBorderColor(int color) {setBorderColor(ColorStateList.valueOf(color));}

  public void setBorderWidth(float width) {
    borderWidth = width;
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    rect.set(0, 0, getWidth(), getHeight());
    clipPath.reset();
    clipPath.addRoundRect(rect, radii, Path.Direction.CW);
    int save = canvas.save();
    canvas.clipPath(clipPath);
    super.onDraw(canvas);
    canvas.restoreToCount(save);
    if (borderWidth > 0) {
      borderPaint.setStrokeWidth(borderWidth);
      // The border color follows the view's drawable state, such as pressed, else the list's
      // default.
      borderPaint.setColor(borderColor.getColorForState(getDrawableState(), borderColor.getDefaultColor()));
      // Insetting by half the width keeps the stroke, which is centered on the path, wholly inside
      // the view; a 4px border is drawn on a rectangle 2px in from each edge.
      rect.inset(borderWidth / 2, borderWidth / 2);
      clipPath.reset();
      clipPath.addRoundRect(rect, radii, Path.Direction.CW);
      canvas.drawPath(clipPath, borderPaint);
    }
  }
}
