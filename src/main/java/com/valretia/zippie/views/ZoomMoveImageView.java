/*
 * Shows one bitmap that the user can pan with one finger and pinch-zoom, with an optional second
 * bitmap drawn over it as a mask. setImage loads both bitmaps and resets position and zoom.
 * onTouchEvent turns drags into mPosX/mPosY within bounds and passes every event to a
 * ScaleGestureDetector, whose listener updates mScaleFactor. onDraw translates, then scales about
 * the image center. When both a mask and a background bitmap are set, onDraw also tints the area
 * around the drawn image and redraws the image on top.
 */
package com.valretia.zippie.views;

import app.util.BitmapHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import io.miltec.vodi.R;

public class ZoomMoveImageView extends View {
    /**
     * Translation in pixels, applied before the scale, so it is not multiplied by mScaleFactor.
     */
    public float mPosX;
    public float mPosY;

    public float mLastTouchX;
    public float mLastTouchY;
    public static final int INVALID_POINTER_ID = -1;

    public ScaleGestureDetector mScaleDetector;
    /**
     * Id of the finger that drives panning; it is INVALID_POINTER_ID between gestures.
     */
    public int mActivePointerId = INVALID_POINTER_ID;

    /**
     * The pinch listener keeps this between 1.0 and 2.5; setScaleFactor does not apply that range.
     */
    public float mScaleFactor = 1.f;

    public Drawable mImageDrawable;

    // Drawable used to set an image mask over the original image.
    public Drawable mBackgroundMask;
    /**
     * onDraw only tests this for null, where it gates steps 3 and 4; setImage fills it with the
     * same color that step 3 uses.
     */
    public Bitmap mBitmapBackground;

    public ZoomMoveImageView(Context context) {
        this(context, null);
    }

    public ZoomMoveImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The detector is created here so that all three constructors share it; onTouchEvent feeds it
     * before its own handling.
     */
    public ZoomMoveImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Create our ScaleGestureDetector
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public float getMoveX() {
        return mPosX;
    }

    public float getMoveY() {
        return mPosY;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // getIntrinsicWidth returns an int, so halving truncates (1081 becomes 540); this
            // center point is the pivot for scaling.
            float xOffsetImage = mImageDrawable.getIntrinsicWidth() / 2;
            float yOffsetImage = mImageDrawable.getIntrinsicHeight() / 2;

            // Step 1: Draw image.
            canvas.save();
            // Position image on canvas.
            canvas.translate(mPosX, mPosY);
            // Scale canvas.
            canvas.scale(mScaleFactor, mScaleFactor, xOffsetImage, yOffsetImage);
            mImageDrawable.draw(canvas);
            // Step 2: Draw the image mask if any.
            if (mBackgroundMask != null) {
                mBackgroundMask.draw(canvas);
            }
            // restore undoes the translate and scale, so step 3 fills the whole view in screen
            // coordinates.
            canvas.restore();

            if (mBackgroundMask != null && mBitmapBackground != null) {
                // Step 3: Blend the mask color over the canvas.
                canvas.drawColor(ContextCompat.getColor(getContext(), R.color.common_button_black_col), PorterDuff.Mode.XOR);
                canvas.drawColor(0x4D000000, PorterDuff.Mode.DST_IN);
                // Step 4: Draw the image again with the same transformations.
                canvas.save();
                // This is the same translate and scale as step 1, so the redrawn image lines up
                // over the cleared area.
                canvas.translate(mPosX, mPosY);
                canvas.scale(mScaleFactor, mScaleFactor, xOffsetImage, yOffsetImage);
                mImageDrawable.draw(canvas);
                canvas.restore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event first, so isInProgress is current when ACTION_MOVE checks
        // it.
        mScaleDetector.onTouchEvent(ev);

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                final float x = ev.getX();
                final float y = ev.getY();

                mLastTouchX = x;
                mLastTouchY = y;
                // Only the first pointer starts a drag; another finger takes over only through
                // ACTION_POINTER_UP.
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                final float moveX = ev.getX(pointerIndex);
                final float moveY = ev.getY(pointerIndex);

                // Only move if the ScaleGestureDetector isn't processing a gesture.
                if (!mScaleDetector.isInProgress()) {
                    final float dx = moveX - mLastTouchX;
                    final float dy = moveY - mLastTouchY;

                    if (mImageDrawable != null) {
                        float xOffsetImage = mImageDrawable.getIntrinsicWidth() / 2;
                        float yOffsetImage = mImageDrawable.getIntrinsicHeight() / 2;
                        // Each axis moves only if the new offset stays under 1.5 times half the
                        // image size. For example, a width of 1080 gives a limit of 810, so at
                        // mPosX 800 a dx of 20 is dropped entirely rather than clamped.
                        if (Math.abs(mPosX + dx) < xOffsetImage * 1.5) {
                            mPosX += dx;
                        }
                        if (Math.abs(mPosY + dy) < yOffsetImage * 1.5) {
                            mPosY += dy;
                        }
                    }
                    invalidate();
                }

                // The last touch point is updated even during a pinch, so the next drag step
                // measures from here and the image does not jump.
                mLastTouchX = moveX;
                mLastTouchY = moveY;
                break;
            case MotionEvent.ACTION_UP:
                mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex2 = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex2);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex2 == 0 ? 1 : 0;
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
        }
        // Returning true claims the gesture, so later MOVE and UP events keep arriving.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply across events: 2.0 times a pinch step of 1.4 gives 2.8, which the
            // next line caps at 2.5; a value below 1.0 is raised back to 1.0.
            mScaleFactor *= detector.getScaleFactor();

            mScaleFactor = Math.max(1.0f, Math.min(mScaleFactor, 2.5f));
            invalidate();
            return true;
        }
    }

    public void setImage(String chatBackgroundPath, String chatForegroundPath, float heightOffsetPx, int backgroundImageWidth, int backgroundImageHeight) {
        try {
            // Position and zoom reset on each call; y starts at heightOffsetPx, not 0.
            mPosX = 0;
            mPosY = heightOffsetPx;
            mScaleFactor = 1.f;
            mBitmapBackground = null;
            if (backgroundImageWidth > 0 && backgroundImageHeight > 0) {
                mBitmapBackground = Bitmap.createBitmap(backgroundImageWidth, backgroundImageHeight, Bitmap.Config.ARGB_8888);
                mBitmapBackground.eraseColor(ContextCompat.getColor(getContext(), R.color.common_button_black_col));
            }

            // An empty path leaves the image unset.
            mImageDrawable = null;
            if (!TextUtils.isEmpty(chatBackgroundPath)) {
                // The image and the mask are both loaded and resized to a square of screen width,
                // so they share a size and align at the origin.
                Bitmap myBitmap = BitmapHelper.getInstance().loadScaledFile(chatBackgroundPath, MetricUtils.getScreenWidth(), MetricUtils.getScreenWidth());
                myBitmap = BitmapUtil.resize(myBitmap, MetricUtils.getScreenWidth(), MetricUtils.getScreenWidth());
                mImageDrawable = new BitmapDrawable(getContext().getResources(), myBitmap);
                // Bounds equal to the intrinsic size make draw paint the bitmap at its natural
                // size from the origin, before any canvas transform.
                mImageDrawable.setBounds(0, 0, mImageDrawable.getIntrinsicWidth(), mImageDrawable.getIntrinsicHeight());
            }

            mBackgroundMask = null;
            if (!TextUtils.isEmpty(chatForegroundPath)) {
                Bitmap bitmap = BitmapHelper.getInstance().loadScaledFile(chatForegroundPath, MetricUtils.getScreenWidth(), MetricUtils.getScreenWidth());
                bitmap = BitmapUtil.resize(bitmap, MetricUtils.getScreenWidth(), MetricUtils.getScreenWidth());
                mBackgroundMask = new BitmapDrawable(getContext().getResources(), bitmap);
                mBackgroundMask.setBounds(0, 0, mBackgroundMask.getIntrinsicWidth(), mBackgroundMask.getIntrinsicHeight());
            }
        } catch (Exception e) {
            // A failed load is only logged; fields reset before the failure keep their new values.
            e.printStackTrace();
        }
    }

    public void setMoveX(float x) {
        mPosX = x;
    }

    public void setMoveY(float y) {
        mPosY = y;
    }

    /**
     * There is no range check and no invalidate here; the value takes effect on the next draw, and
     * the next pinch multiplies from it.
     */
    public void setScaleFactor(float scale) {
        mScaleFactor = scale;
    }
}
