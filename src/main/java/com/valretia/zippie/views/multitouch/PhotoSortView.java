/*
 * Photos are kept in a list that sets both drawing order and touch priority, the last entry drawn
 * on top and hit-tested first. A touch down picks the topmost photo under the finger, or under the
 * two fingers' midpoint; moves shift its centre, and with two fingers they also scale it by the
 * change in span and turn it by the change in angle. Each event's midpoint, span, angle and
 * pointer count are saved for the next one to measure from. Img draws itself by translating,
 * rotating and scaling the canvas, and contains applies the inverse of those steps to hit-test.
 */
package com.valretia.zippie.views.multitouch;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Photos that the user moves with one finger and scales and turns with two. Each Img made for
 * the view joins it, fitted in the view's display size.
 */
public class PhotoSortView extends View {

    public final ArrayList<Img> images = new ArrayList<>();
    public Img dragged;
    /**
     * Values from the previous event; ACTION_MOVE applies only the difference from them.
     */
    public float lastX, lastY, lastSpan, lastAngle;
    public int lastPointerCount;

    public PhotoSortView(Context context) {
        super(context);
    }

    public PhotoSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<Img> getImages() {
        return images;
    }

    /**
     * Shows the photo in the view, if it is not there yet.
     */
    public void loadImage(Context context, Img img) {
        // Img's constructor already adds itself, so this check keeps a constructed photo from
        // being listed twice.
        if (!images.contains(img)) images.add(img);
        invalidate();
    }

    /**
     * Lets go of the photos' bitmaps.
     */
    public void unloadImages() {
        for (Img img : images) img.unload();
        images.clear();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Img img : images) img.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        float x = event.getX(0), y = event.getY(0);
        float span = 0, angle = 0;
        // Only the first two pointers count: fingers at (100,100) and (200,100) give midpoint
        // (150,100), span 100 and angle 0.
        if (count > 1) {
            float dx = event.getX(1) - x, dy = event.getY(1) - y;
            x = (x + event.getX(1)) / 2;
            y = (y + event.getY(1)) / 2;
            span = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // Searches from the end, the photo drawn on top, and stops at the first hit.
                for (int i = images.size() - 1; i >= 0 && dragged == null; i--) {
                    if (images.get(i).contains(x, y)) dragged = images.get(i);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger going down or up makes the midpoint jump, so a move is applied only
                // when the pointer count matches the previous event's.
                if (dragged != null && count == lastPointerCount) {
                    dragged.centerX += x - lastX;
                    dragged.centerY += y - lastY;
                    if (count > 1 && lastSpan > 0) {
                        // A span going from 100 to 150 multiplies the scale by 1.5.
                        dragged.scale *= span / lastSpan;
                        dragged.angle += angle - lastAngle;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                break;
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        // ACTION_POINTER_UP still counts the lifting finger, so -1 forces the next move to be
        // skipped and only recorded.
        lastPointerCount = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? -1 : count;
        return true;
    }

    /**
     * One photo: where its centre is, how much it is scaled and turned (in degrees).
     */
    public class Img {
        public Drawable drawable;
        public float centerX, centerY;
        public float scale = 1f;
        public float angle;

        /**
         * Decodes the photo file and fits it in the middle of a display of the given size; no file
         * leaves it without a drawable.
         */
        public Img(String imagePath, int displayWidth, int displayHeight) {
            if (imagePath != null) {
                android.graphics.Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(getResources(), bitmap);
                    // Fits the whole bitmap: 2000x1000 in a 1000x1000 display gives min(0.5, 1.0)
                    // = 0.5.
                    scale = Math.min((float) displayWidth / bitmap.getWidth(), (float) displayHeight / bitmap.getHeight());
                }
            }
            centerX = displayWidth / 2f;
            centerY = displayHeight / 2f;
            // The Img joins its enclosing view on construction, even when it has no drawable.
            images.add(this);
            invalidate();
        }

        /**
         * Moves the photo's centre and applies the scale and angle that the position asks for.
         */
        public void setPos(MultiTouchController.PositionAndScale pos) {
            centerX = pos.xOff;
            centerY = pos.yOff;
            // The centre is always taken; scale and angle only when their flags are set.
            if (pos.updateScale) scale = pos.scale;
            if (pos.updateAngle) angle = pos.angle;
            invalidate();
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public float getCenterX() {
            return centerX;
        }

        public float getCenterY() {
            return centerY;
        }

        public float getScale() {
            return scale;
        }

        public float getAngle() {
            return angle;
        }

        public boolean contains(float x, float y) {
            if (drawable == null) return false;
            double rad = Math.toRadians(-angle);
            float dx = x - centerX, dy = y - centerY;
            // Undoes draw's rotate and scale: with angle 0, scale 2 and width 100, a touch 90 px
            // right of centre maps to 45, inside the half-width 50.
            float lx = (float) (dx * Math.cos(rad) - dy * Math.sin(rad)) / scale;
            float ly = (float) (dx * Math.sin(rad) + dy * Math.cos(rad)) / scale;
            return Math.abs(lx) <= drawable.getIntrinsicWidth() / 2f && Math.abs(ly) <= drawable.getIntrinsicHeight() / 2f;
        }

        public void draw(Canvas canvas) {
            if (drawable == null) return;
            int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.rotate(angle);
            canvas.scale(scale, scale);
            // Centres the bounds on the origin; w - w/2 keeps odd sizes whole, e.g. width 5 spans
            // -2 to 3.
            drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
            drawable.draw(canvas);
            canvas.restore();
        }

        public void unload() {
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                ((BitmapDrawable) drawable).getBitmap().recycle();
            }
            // With no drawable, draw and contains do nothing for this photo.
            drawable = null;
        }
    }
}
