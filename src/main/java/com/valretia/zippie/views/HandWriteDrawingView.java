/*
 * A custom view that records finger strokes as a list of colored shapes and repaints them all on
 * each draw, with undo and redo. A touch sequence flows from onTouchEvent through touch_start,
 * touch_move and touch_up, which build the live mPath and then store it as a PathObject, or as a
 * DotObject if the finger never moved far enough. Undo and redo move the last item between
 * drawObjects and undoneDrawObjects, and every change reports both list sizes to the delegate. The
 * delegate must be set before the first touch, undo, redo or clear, because those paths call it
 * without checking.
 */
package com.valretia.zippie.views;

import app.util.BitmapHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.enums.DrawMode;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class HandWriteDrawingView extends View {

    // Width and height of view
    public int width;
    public int height;

    /**
     * Remembered drawing color; ERASING only changes mPaint, so switching back to DRAWING restores
     * this value.
     */
    public int mCurrentPathColor = Color.WHITE;

    // Delegate on draw object state changed
    public IOnDrawObjectChanged mDrawObjectChangedDelegate;

    // Draw objects
    public ArrayList<SessionDrawObject> drawObjects = new ArrayList<>();
    /**
     * Redo stack: undo pushes here, redo pops the newest entry back, and any new stroke empties
     * it.
     */
    public ArrayList<SessionDrawObject> undoneDrawObjects = new ArrayList<>();

    // Whether the current touch has only produced a single point so far
    public boolean mDrawPoint;

    // Paint for drawing to view
    public Paint mPaint;
    /**
     * Shared paint that onDraw reconfigures per stored object, so mPaint keeps the user's current
     * color and width untouched.
     */
    public Paint mRedrawPaint;
    public Path mPath;

    public DrawMode mMode = DrawMode.DRAWING;

    // Draw mode
    public void setMode(DrawMode mode) {
        mMode = mode;
        updateProperties(mode);
    }

    public DrawMode getMode() {
        return mMode;
    }

    public interface IOnDrawObjectChanged {
        void onDrawChanged(int drawObjectCount, int undoneDrawObjectCount);

        void onStartDrawing();
    }

    // Helper to update drawing properties
    private void updateProperties(DrawMode mode) {
        switch (mode) {
            case DRAWING: {
                changePaintColor(mCurrentPathColor);
                break;
            }
            case ERASING: {
                mPaint.setColor(Color.WHITE);
                break;
            }
        }
    }

    // Set on draw object changed
    public void setOnDrawObjectChanged(IOnDrawObjectChanged delegate) {
        mDrawObjectChangedDelegate = delegate;
    }

    // Current coordinate
    public float mX, mY;

    /**
     * Minimum movement in pixels on either axis before a move extends the path; smaller jitter is
     * ignored and the last point stays put.
     */
    public static final float TOUCH_TOLERANCE = 4;

    private void touch_start(float x, float y) {
        // Starting a new stroke discards redo history, so redo can never re-insert items out of
        // order after new drawing.
        undoneDrawObjects.clear();
        mPath.reset();

        // Stays true until a move passes TOUCH_TOLERANCE, which lets touch_up tell a tap from a
        // stroke.
        mDrawPoint = true;

        // Move to coordinate
        mPath.moveTo(x, y);
        mX = x;
        mY = y;

    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves toward the midpoint, using the previous point as control, which smooths
            // corners: from (10,10) a move to (20,10) adds a curve ending at (15,10).
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;

            mDrawPoint = false;
        }
    }

    private void touch_up() {
        // A tap becomes a dot at the down position, drawn by onDraw as a point whose round cap
        // gives a filled circle of the stroke width.
        if (mDrawPoint)
            drawObjects.add(new DotObject(mX, mY, mPaint.getColor(), mPaint.getStrokeWidth()));
        else {
            // Closes the gap left by the midpoint curves by running the path to the last accepted
            // point.
            mPath.lineTo(mX, mY);

            // Create new path object
            drawObjects.add(new PathObject(mPath, mPaint.getColor(), mPaint.getStrokeWidth()));

            // To reserve old mPath for drawing
            mPath = new Path();
        }

        // Color and width are captured when the stroke ends, so later color or width changes do
        // not alter existing items.
        mDrawObjectChangedDelegate.onDrawChanged(drawObjects.size(), undoneDrawObjects.size());
    }

    public HandWriteDrawingView(Context context) {
        super(context);

        initPaint();
    }

    public HandWriteDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public HandWriteDrawingView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    /**
     * mPaint draws the live stroke; mRedrawPaint starts with the same settings but is overwritten
     * per item during repaint.
     */
    private void initPaint() {
        mPath = new Path();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(0xFFFF0000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2);

        mRedrawPaint = new Paint();
        mRedrawPaint.setAntiAlias(true);
        mRedrawPaint.setDither(true);
        mRedrawPaint.setColor(0xFFFF0000);
        mRedrawPaint.setStyle(Paint.Style.STROKE);
        mRedrawPaint.setStrokeJoin(Paint.Join.ROUND);
        mRedrawPaint.setStrokeCap(Paint.Cap.ROUND);
        mRedrawPaint.setStrokeWidth(2);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Repaint all paths
        for (SessionDrawObject drawItem : drawObjects) {
            mRedrawPaint.setColor(drawItem.getColor());
            mRedrawPaint.setStrokeWidth(drawItem.getStrokeWidth());
            if (drawItem instanceof PathObject)
                canvas.drawPath(((PathObject) drawItem).getPath(), mRedrawPaint);
            else if (drawItem instanceof DotObject)
                canvas.drawPoint(((DotObject) drawItem).getX(), ((DotObject) drawItem).getY(), mRedrawPaint);
        }

        // Draw current mPath
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDrawObjectChangedDelegate.onStartDrawing();
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }

        // Returning true claims the gesture so MOVE and UP events keep arriving after DOWN.
        return true;
    }

    public void changePaintColor(int color) {
        mCurrentPathColor = color;
        mPaint.setColor(mCurrentPathColor);
    }

    public void changePaintStrokeWidth(int strokeWidth) {
        mPaint.setStrokeWidth(strokeWidth);
    }

    public void clearDraw() {
        drawObjects.clear();
        undoneDrawObjects.clear();

        mDrawObjectChangedDelegate.onDrawChanged(drawObjects.size(), undoneDrawObjects.size());

        invalidate();
    }

    public Bitmap getBitmap() {
        // Uses the size recorded in onSizeChanged, which is zero until the view has been laid out.
        Bitmap view = BitmapHelper.getInstance().viewToBitmap(this, width, height);
        return view;
    }

    public void onClickUndo() {
        // With nothing to undo the lists are untouched, but the delegate is still notified with
        // the current counts.
        if (drawObjects.size() > 0) {
            undoneDrawObjects.add(drawObjects.remove(drawObjects.size() - 1));
            invalidate();
        }

        mDrawObjectChangedDelegate.onDrawChanged(drawObjects.size(), undoneDrawObjects.size());
    }

    public void onClickRedo() {
        // Redo takes the most recently undone item, mirroring undo, and notifies even when the
        // stack is empty.
        if (undoneDrawObjects.size() > 0) {
            drawObjects.add(undoneDrawObjects.remove(undoneDrawObjects.size() - 1));
            invalidate();
        }

        mDrawObjectChangedDelegate.onDrawChanged(drawObjects.size(), undoneDrawObjects.size());
    }

    // Base drawing object
    private class SessionDrawObject {
        public int mColor;
        public float mStrokeWidth;

        public SessionDrawObject(int color, float strokeWidth) {
            mColor = color;
            mStrokeWidth = strokeWidth;
        }

        public int getColor() {
            return mColor;
        }

        public float getStrokeWidth() {
            return mStrokeWidth;
        }
    }

    // Draw path item
    private class PathObject extends SessionDrawObject {
        public Path mPath;

        public PathObject(Path path, int color, float strokeWidth) {
            super(color, strokeWidth);
            mPath = path;
        }

        public Path getPath() {
            return mPath;
        }
    }

    // Draw dot item
    private class DotObject extends SessionDrawObject {
        public float mX, mY;

        public DotObject(float x, float y, int color, float strokeWidth) {
            super(color, strokeWidth);
            mX = x;
            mY = y;
        }

        public float getX() {
            return mX;
        }

        public float getY() {
            return mY;
        }
    }
}
